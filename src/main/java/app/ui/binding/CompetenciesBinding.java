/*
 * Binds a LinearLayout-rooted layout with a text, a list container, a list and an empty-state
 * text, and tints its progress bar. The constructor maps seven slots, passes slots 2–6 up, keeps
 * slots 0 and 1 as rootLayout and progressBar, then invalidates. executeBindings copies and clears
 * the dirty flags under lock and, when bit 0x1 is set, applies the ColorCode.C2b tint to the
 * progress bar.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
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

public class CompetenciesBinding extends AbstractCompetenciesBinding {

	public static final IncludedLayouts includedLayouts = null;

	/**
	 * Only ids for slots 2–6 are listed; slots 0 and 1 are filled from the layout's binding tags.
	 */
	public static final SparseIntArray viewIdMap = new SparseIntArray();

	static {
		viewIdMap.put(R.id.competencies_description, 2);  // competencies_description
		viewIdMap.put(R.id.progressContainer, 3);
		viewIdMap.put(R.id.listContainer, 4); // listContainer
		viewIdMap.put(R.id.recyclerView, 5);  // recyclerView
		viewIdMap.put(R.id.internalEmpty, 6);  // internalEmpty
	}

	public final LinearLayout rootLayout;

	/**
	 * Slot 1, the view executeBindings tints.
	 */
	public final AppCompatContentLoadingProgressBar progressBar;

	public long dirtyFlags = -1L;

	public CompetenciesBinding(DataBindingComponent bindingComponent, View view){
		// Argument order follows the parent's parameters: slot 2 as the TextView, 6 as the
		// CustomTextView, 4 as the FrameLayout, 3 as the LinearLayout and 5 as the RecyclerView.
		super(bindingComponent, view, 0, (TextView) ViewDataBinding.mapBindings(bindingComponent, view, 7, includedLayouts, viewIdMap)[2], (CustomTextView) ViewDataBinding.mapBindings(bindingComponent, view, 7, includedLayouts, viewIdMap)[6], (FrameLayout) ViewDataBinding.mapBindings(bindingComponent, view, 7, includedLayouts, viewIdMap)[4], (LinearLayout) ViewDataBinding.mapBindings(bindingComponent, view, 7, includedLayouts, viewIdMap)[3], (RecyclerView) ViewDataBinding.mapBindings(bindingComponent, view, 7, includedLayouts, viewIdMap)[5]);

		this.rootLayout = ((LinearLayout) ViewDataBinding.mapBindings(bindingComponent, view, 7, includedLayouts, viewIdMap)[0]);
		// Clears the binding tag set in the layout so the view's plain tag is null; the progress
		// bar below is treated the same way.
		this.rootLayout.setTag(null);
		this.progressBar = ((AppCompatContentLoadingProgressBar) ViewDataBinding.mapBindings(bindingComponent, view, 7, includedLayouts, viewIdMap)[1]);
		this.progressBar.setTag(null);

		view.setTag(androidx.databinding.library.R.id.dataBinding, this);

		invalidateAll();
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

	@Override public void executeBindings(){
		// Copying and zeroing inside the lock means a concurrent invalidateAll either lands before
		// this pass or leaves its bit for the next one.
		long dirtyFlags = 0L;
		synchronized(this){
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		// Bit 0x1 is set only by invalidateAll, so the tint is applied on the first bind and after
		// each full invalidation.
		if((dirtyFlags & 1L) != 0L){
			BrandingBindingAdapter.Companion.applyTint(this.progressBar, ColorCode.C2b);
		}
	}
}
