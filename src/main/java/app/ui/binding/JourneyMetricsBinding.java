/*
 * Binds a FrameLayout-rooted layout: it sets the title text from a string resource, tints the
 * progress bar with ColorCode.C2b and gives the divider a C2b background. The constructor maps the
 * view tree into fourteen slots, passes twelve of them to the inherited constructor, keeps the
 * root and progress bar itself, clears the binding tags of the views styled later, registers the
 * binding and invalidates. executeBindings copies and clears the flags under lock and runs all
 * three updates together when bit 0x1 is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;
import app.terms.TermsBindingAdapter;

import com.drarerio.android.widget.AppCompatContentLoadingProgressBar;
import com.drarerio.android.widget.CustomTextView;
import com.swissvbs.asco.reinforce.R;

public class JourneyMetricsBinding extends PanelBaseBinding {
	
	public static final IncludedLayouts includedLayouts = null;
	
	/**
	 * Ids fill slots 4–13; slots 1–3 and the root slot 0 come from the layout's binding tags
	 * instead.
	 */
	public static final SparseIntArray viewIdMap = new SparseIntArray();
	
	// Associate node id's with "viewIdMap" array.
	static {
		viewIdMap.put(R.id.contents, 4);
		viewIdMap.put(R.id.percentageContainer,5);
		viewIdMap.put(R.id.percentageValue,6);
		viewIdMap.put(R.id.percentageLabel,7);
		viewIdMap.put(R.id.averageContainer,8);
		viewIdMap.put(R.id.averageValue,9);
		viewIdMap.put(R.id.averageLabel,10);
		viewIdMap.put(R.id.recyclerView,11);
		viewIdMap.put(R.id.progressContainer,12);
		viewIdMap.put(R.id.childFragmentArea,13);
	}
	
	public final FrameLayout rootLayout;
	
	public final AppCompatContentLoadingProgressBar progressBar;
	
	/**
	 * Starts all-ones; the constructor's invalidateAll overwrites it with 0x1.
	 */
	public long dirtyFlags = -1;
	
	public JourneyMetricsBinding(DataBindingComponent bindingComponent, View view){
		// Parent argument order differs from slot order: slot 2 is passed first as the
		// CustomTextView, averageContainer (slot 8) second, and slot 1 last as a plain View.
		super(bindingComponent, view, 0, (CustomTextView) ViewDataBinding.mapBindings(bindingComponent, view, 14, includedLayouts, viewIdMap)[2], (ConstraintLayout) ViewDataBinding.mapBindings(bindingComponent, view, 14, includedLayouts, viewIdMap)[8], (TextView) ViewDataBinding.mapBindings(bindingComponent, view, 14, includedLayouts, viewIdMap)[10], (TextView) ViewDataBinding.mapBindings(bindingComponent, view, 14, includedLayouts, viewIdMap)[9], (FrameLayout) ViewDataBinding.mapBindings(bindingComponent, view, 14, includedLayouts, viewIdMap)[13], (LinearLayout) ViewDataBinding.mapBindings(bindingComponent, view, 14, includedLayouts, viewIdMap)[4], (ConstraintLayout) ViewDataBinding.mapBindings(bindingComponent, view, 14, includedLayouts, viewIdMap)[5], (TextView) ViewDataBinding.mapBindings(bindingComponent, view, 14, includedLayouts, viewIdMap)[7], (TextView) ViewDataBinding.mapBindings(bindingComponent, view, 14, includedLayouts, viewIdMap)[6], (LinearLayout) ViewDataBinding.mapBindings(bindingComponent, view, 14, includedLayouts, viewIdMap)[12], (RecyclerView) ViewDataBinding.mapBindings(bindingComponent, view, 14, includedLayouts, viewIdMap)[11], (View) ViewDataBinding.mapBindings(bindingComponent, view, 14, includedLayouts, viewIdMap)[1]);
		
		// title and divider are inherited fields set by the super call, so their tags can be
		// cleared only after it returns.
		this.title.setTag(null);
		this.rootLayout = ((FrameLayout) ViewDataBinding.mapBindings(bindingComponent, view, 14, includedLayouts, viewIdMap)[0]);
		this.rootLayout.setTag(null);
		this.progressBar = ((AppCompatContentLoadingProgressBar) ViewDataBinding.mapBindings(bindingComponent, view, 14, includedLayouts, viewIdMap)[3]);
		this.progressBar.setTag(null);
		this.divider.setTag(null);
		
		// Registers the binding on the root view under the data-binding tag key.
		view.setTag(androidx.databinding.library.R.id.dataBinding, this);

		// Marks the single flag bit dirty and schedules the first executeBindings.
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
			dirtyFlags = 0x1L;
		}
		requestRebind();
	}
	
	@Override public void executeBindings(){
		long dirtyFlags = 0;
		
		// Snapshot and reset under the lock; invalidations arriving after this point set the flag
		// again and trigger another pass.
		synchronized(this){
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		
		// Bit 0x1 is set only by invalidateAll, so title text, tint and divider background are
		// always reapplied together, never one alone.
		if((dirtyFlags & 1) != 0){
			TextView textView01 = this.title;
			// The string is read through the title view's own Resources on every pass rather than
			// cached.
			String text01 = textView01.getResources().getString(R.string.message_adaptive_journey_metrics);
			TermsBindingAdapter.Companion.applyTermText(textView01, text01);
			
			AppCompatContentLoadingProgressBar progressBar01 = this.progressBar;
			BrandingBindingAdapter.Companion.applyTint(progressBar01, ColorCode.C2b);
			
			View divider01 = this.divider;
			// null is passed as the third argument to applyBackground, as in CountdownBinding.
			BrandingBindingAdapter.Companion.applyBackground(divider01, ColorCode.C2b, null);
		}
	}
}
