/*
 * Binds a FrameLayout-rooted layout with several id-mapped views and applies branding colour C2b
 * to two views. The constructor maps nine slots, passes seven to the inherited constructor, keeps
 * slots 0 and 2 as rootLayout and progressBar, clears binding tags and invalidates.
 * executeBindings copies and clears the flags under lock and, on bit 0x1, tints the progress bar
 * and colours labelText.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.drarerio.android.widget.AppCompatContentLoadingProgressBar;
import com.drarerio.android.widget.CustomTextView;
import com.swissvbs.asco.reinforce.R;

public class MemberMetricsBinding extends AbstractMemberMetricsBinding {

	public static final IncludedLayouts includedLayouts = null;

	/**
	 * Ids map to slots 3–8; slots 0–2 come from the layout's tags and are the views whose tags are
	 * cleared below.
	 */
	public static final SparseIntArray viewIdMap = new SparseIntArray();

	static {
		viewIdMap.put(R.id.contents,3); // Contents
		viewIdMap.put(R.id.member_avatar, 4); // member_avatar
		viewIdMap.put(R.id.metric_label, 5); // metric_label
		viewIdMap.put(R.id.recyclerView,6);
		viewIdMap.put(R.id.internalEmpty,7); // internalEmpty
		viewIdMap.put(R.id.progressContainer,8);
	}

	public final FrameLayout rootLayout;

	public final AppCompatContentLoadingProgressBar progressBar;

	public long dirtyFlags = -1L;

	public MemberMetricsBinding(DataBindingComponent bindingComponent, View view){
		// Slot 1 goes in the fourth view position, which the parent stores as labelText; slot 5
		// (metric_label) fills the next TextView position.
		super(bindingComponent, view, 0, (LinearLayout) ViewDataBinding.mapBindings(bindingComponent, view, 9, includedLayouts, viewIdMap)[3], (CustomTextView) ViewDataBinding.mapBindings(bindingComponent, view, 9, includedLayouts, viewIdMap)[7], (ImageView) ViewDataBinding.mapBindings(bindingComponent, view, 9, includedLayouts, viewIdMap)[4], (TextView) ViewDataBinding.mapBindings(bindingComponent, view, 9, includedLayouts, viewIdMap)[1], (TextView) ViewDataBinding.mapBindings(bindingComponent, view, 9, includedLayouts, viewIdMap)[5], (LinearLayout) ViewDataBinding.mapBindings(bindingComponent, view, 9, includedLayouts, viewIdMap)[8], (RecyclerView) ViewDataBinding.mapBindings(bindingComponent, view, 9, includedLayouts, viewIdMap)[6]);

		this.rootLayout = ((FrameLayout) ViewDataBinding.mapBindings(bindingComponent, view, 9, includedLayouts, viewIdMap)[0]);
		this.rootLayout.setTag(null);
		this.progressBar = ((AppCompatContentLoadingProgressBar) ViewDataBinding.mapBindings(bindingComponent, view, 9, includedLayouts, viewIdMap)[2]);
		this.progressBar.setTag(null);
		// labelText is set by the parent constructor, so its tag can only be cleared after super
		// returns.
		this.labelText.setTag(null);

		view.setTag(androidx.databinding.library.R.id.dataBinding, this);

		invalidateAll();
	}

	@Override public void executeBindings(){
		// Flags are copied and zeroed inside the lock so this pass works on a stable snapshot
		// while new invalidations wait for the next one.
		long dirtyFlags = 0L;
		synchronized(this){
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		// Only invalidateAll sets bit 0x1; the two null arguments are passed through to
		// applyTextColor unchanged.
		if((dirtyFlags & 1L) != 0L){
			BrandingBindingAdapter.Companion.applyTint(this.progressBar, ColorCode.C2b);
			BrandingBindingAdapter.Companion.applyTextColor(this.labelText, ColorCode.C2b, null, null);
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
			// Overwrites rather than ORs, since 0x1 is the only flag this binding uses.
			this.dirtyFlags = 0x1l;
		}
		requestRebind();
	}
}
