/*
 * Binds a ScrollView-rooted layout and colours its description and name texts with ColorCode.C1
 * through the branding adapter, passing the current view model along. setViewModel marks bit 0x1
 * and invalidateAll bit 0x2; executeBindings snapshots the flags under lock and recolours when
 * either is set. The constructor maps seven slots, passes all of them to the inherited constructor
 * and invalidates.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;
import app.course.model.Branded;

import com.swissvbs.asco.reinforce.R;

public class ProgressSectionsBinding extends DetailBaseBinding {
	
	public static final IncludedLayouts includedLayouts = null;
	
	/**
	 * Ids fill slots 3–6; slots 0–2 come from binding tags, and those views have their tags
	 * cleared below.
	 */
	public static final SparseIntArray viewIdMap = new SparseIntArray();
	
	// Associate node id's with "viewIdMap" array.
	static {
		viewIdMap.put(R.id.titleBackground, 3);
		viewIdMap.put(R.id.headerLayout, 4);
		viewIdMap.put(R.id.completionProgressText, 5);
		viewIdMap.put(R.id.sectionsContainer, 6);
	}
	
	/**
	 * Bit 0x1 means the view model changed, bit 0x2 a full invalidation.
	 */
	public long dirtyFlags = -1;
	
	public ProgressSectionsBinding(DataBindingComponent bindingComponent, View view){
		super(bindingComponent, view, 0, (TextView) ViewDataBinding.mapBindings(bindingComponent, view, 7, includedLayouts, viewIdMap)[2], (TextView) ViewDataBinding.mapBindings(bindingComponent, view, 7, includedLayouts, viewIdMap)[1], (TextView) ViewDataBinding.mapBindings(bindingComponent, view, 7, includedLayouts, viewIdMap)[5], (LinearLayout) ViewDataBinding.mapBindings(bindingComponent, view, 7, includedLayouts, viewIdMap)[4], (ScrollView) ViewDataBinding.mapBindings(bindingComponent, view, 7, includedLayouts, viewIdMap)[0], (LinearLayout) ViewDataBinding.mapBindings(bindingComponent, view, 7, includedLayouts, viewIdMap)[6], (ImageView) ViewDataBinding.mapBindings(bindingComponent, view, 7, includedLayouts, viewIdMap)[3]);
		
		this.description.setTag(null);
		this.name.setTag(null);
		this.scroll.setTag(null);
		
		view.setTag(androidx.databinding.library.R.id.dataBinding, this);
		
		invalidateAll();
	}
	
	/**
	 * Assigns first, then ORs bit 0x1 so an earlier 0x2 survives, notifies listeners and schedules
	 * a rebind.
	 */
	@Override public void setViewModel(Branded viewModel){
		this.viewModel = viewModel;
		synchronized(this){
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(2);
		super.requestRebind();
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
			dirtyFlags = 0x2L;
		}
		requestRebind();
	}
	
	@Override public void executeBindings(){
		long dirtyFlags = 0;
		
		synchronized(this){
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		
		// May be null, e.g. on the first pass before setViewModel; it is still passed to
		// applyTextColor.
		Branded viewModel = this.viewModel;
		
		// Either bit recolours both texts with C1; e.g. setViewModel(m) after the first pass
		// leaves 0x1, so both are recoloured using m.
		if((dirtyFlags & 3) != 0){
			ColorCode color1 = ColorCode.C1;
			BrandingBindingAdapter.Companion.applyTextColor(this.description, color1, null, viewModel);
			BrandingBindingAdapter.Companion.applyTextColor(this.name, color1, null, viewModel);
		}
	}
}
