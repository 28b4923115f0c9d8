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
import com.drarerio.android.widget.AppCompatProgressBar;

/**
 * Binds the loading title layout and tints its progress bar once per full invalidation.
 */
public class LoadingTitleBinding extends ProgressBaseBinding {
	
	public static final IncludedLayouts includedLayouts = null;
	
	public static final SparseIntArray viewIdMap = new SparseIntArray();
	
	// Associate node id's with "viewIdMap" array.
	static {
		viewIdMap.put(R.id.title, 2);
	}
	
	public final LinearLayout progressContainer;
	
	public long dirtyFlags = -1;
	
	public LoadingTitleBinding(DataBindingComponent bindingComponent, View view){
		// Three slots: 0 is the container, 1 the progress bar, 2 the title found through
		// viewIdMap.
		super(bindingComponent, view, 0, (AppCompatProgressBar) ViewDataBinding.mapBindings(bindingComponent, view, 3, includedLayouts, viewIdMap)[1], (TextView) ViewDataBinding.mapBindings(bindingComponent, view, 3, includedLayouts, viewIdMap)[2]);

		this.progressContainer = (LinearLayout) ViewDataBinding.mapBindings(bindingComponent, view, 3, includedLayouts, viewIdMap)[0];
		this.progressContainer.setTag(null);
		this.progress.setTag(null);
		
		view.setTag(r.k.g.a.dataBinding, this);
		
		invalidateAll();
	}
	
	@Override public boolean hasPendingBindings(){
		synchronized(this){
			if(dirtyFlags != 0){
				return true;
			}
		}
		return false;
	}
	
	@Override public void invalidateAll(){
		synchronized(this){
			// Only bit 0x1 exists here because the layout has no variables, just the one-time
			// tint.
			dirtyFlags = 0x1L;
		}
		requestRebind();
	}
	
	@Override public void executeBindings(){
		long dirtyFlags = 0;
		
		synchronized(this){
			dirtyFlags = this.dirtyFlags;
			// Flags are copied and cleared under the lock so a change arriving during binding
			// triggers another pass instead of being lost.
			this.dirtyFlags = 0;
		}
		
		if((dirtyFlags & 1) != 0){
			BrandingBindingAdapter.Companion.applyTint(this.progress, ColorCode.C2b);
		}
	}
}
