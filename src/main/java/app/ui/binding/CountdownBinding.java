/*
 * Binds a layout with one id-mapped TextView and paints the root LinearLayout's background with
 * ColorCode.C2b. The constructor maps two slots (root 0, countdown_text 1) and invalidates;
 * executeBindings applies the background when its copied flag bit 0x1 is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.swissvbs.asco.reinforce.R;

public class CountdownBinding extends AbstractCountdownBinding {

	public static final IncludedLayouts includedLayouts = null;

	public static final SparseIntArray viewIdMap = new SparseIntArray();

	static {
		viewIdMap.put(R.id.countdown_text, 1);
	}

	public final LinearLayout rootLayout;

	public long dirtyFlags = -1L;

	public CountdownBinding(DataBindingComponent bindingComponent, View view){
		super(bindingComponent, view, 0, (TextView) ViewDataBinding.mapBindings(bindingComponent, view, 2, includedLayouts, viewIdMap)[1]);
		// Slot 0 comes from the root's layout tag, not from viewIdMap.
		this.rootLayout = ((LinearLayout) ViewDataBinding.mapBindings(bindingComponent, view, 2, includedLayouts, viewIdMap)[0]);
		this.rootLayout.setTag(null);

		view.setTag(androidx.databinding.library.R.id.dataBinding, this);

		invalidateAll();
	}

	@Override public void executeBindings(){
		long dirtyFlags = 0L;
		synchronized(this){
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		// Only invalidateAll sets bit 0x1, so the background is set on the first pass and after
		// each invalidation; the null third argument is passed straight to the adapter.
		if((dirtyFlags & 1L) != 0L){
			BrandingBindingAdapter.Companion.applyBackground(this.rootLayout, ColorCode.C2b, null);
		}
	}

	@Override public boolean hasPendingBindings(){
		synchronized(this){
			if(this.dirtyFlags != 0){
				return true;
			}
		}
		return false;
	}

	@Override public void invalidateAll(){
		synchronized(this){
			this.dirtyFlags = 0x1l;
		}
		requestRebind();
	}
}
