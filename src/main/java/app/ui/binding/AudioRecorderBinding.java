/*
 * Binds a ConstraintLayout-rooted layout with ten id-mapped views and no bound expressions, so its
 * binding work is only mapping views and tracking one dirty flag. The constructor maps the view
 * tree into eleven slots, hands slots 1–10 to the inherited constructor, keeps slot 0 as the root,
 * registers itself on the view and marks everything dirty. invalidateAll sets the flag and
 * executeBindings clears it, both under the object's lock, and hasPendingBindings reports whether
 * it is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class AudioRecorderBinding extends ButtonBaseBinding {
	
	/**
	 * Null tells mapBindings the layout has no included layouts to bind.
	 */
	public static final IncludedLayouts includedLayouts = null;
	
	/**
	 * Maps each view id to its slot in the array mapBindings returns; slot 0 is the root, so ids
	 * start at 1.
	 */
	public static final SparseIntArray viewIdMap = new SparseIntArray();
	
	// Associate node id's with "viewIdMap" array.
	static {
		viewIdMap.put(com.swissvbs.asco.reinforce.R.id.headerBar,1); // Header Bar
		viewIdMap.put(com.swissvbs.asco.reinforce.R.id.recordIndicator,2); // Record Indicator
		viewIdMap.put(com.swissvbs.asco.reinforce.R.id.timeElapsedText,3); // Time Elapsed Text
		viewIdMap.put(com.swissvbs.asco.reinforce.R.id.audioImageView,4); // Audio ImageView
		viewIdMap.put(com.swissvbs.asco.reinforce.R.id.footerBar,5); // Footer Bar
		viewIdMap.put(com.swissvbs.asco.reinforce.R.id.cancelButton,6); // Cancel Button
		viewIdMap.put(com.swissvbs.asco.reinforce.R.id.useAudioButton,7); // Use Audio Button
		viewIdMap.put(com.swissvbs.asco.reinforce.R.id.recordButton,8); // Record Button
		viewIdMap.put(com.swissvbs.asco.reinforce.R.id.rerecordButton,9); // Rerecord Button
		viewIdMap.put(com.swissvbs.asco.reinforce.R.id.stopButton,10); // Stop Button
	}
	
	public final ConstraintLayout rootLayout;
	
	/**
	 * All bits set until the constructor's invalidateAll replaces it with 0x1; zero means nothing
	 * is pending.
	 */
	public long dirtyFlags = -1;
	
	public AudioRecorderBinding(DataBindingComponent bindingComponent, View view){
		// Each cast reads one slot of the eleven-slot array (0–10) from a mapBindings call; e.g.
		// recordButton maps to 8, so slot 8 is cast to Button. Argument order follows the
		// inherited constructor's parameters, not slot order.
		super(bindingComponent, view, 0, (ImageView) ViewDataBinding.mapBindings(bindingComponent, view, 11, includedLayouts, viewIdMap)[4], (Button) ViewDataBinding.mapBindings(bindingComponent, view, 11, includedLayouts, viewIdMap)[6], (ConstraintLayout) ViewDataBinding.mapBindings(bindingComponent, view, 11, includedLayouts, viewIdMap)[5], (ConstraintLayout) ViewDataBinding.mapBindings(bindingComponent, view, 11, includedLayouts, viewIdMap)[1], (Button) ViewDataBinding.mapBindings(bindingComponent, view, 11, includedLayouts, viewIdMap)[8], (ImageView) ViewDataBinding.mapBindings(bindingComponent, view, 11, includedLayouts, viewIdMap)[2], (Button) ViewDataBinding.mapBindings(bindingComponent, view, 11, includedLayouts, viewIdMap)[9], (Button) ViewDataBinding.mapBindings(bindingComponent, view, 11, includedLayouts, viewIdMap)[10], (TextView) ViewDataBinding.mapBindings(bindingComponent, view, 11, includedLayouts, viewIdMap)[3], (Button) ViewDataBinding.mapBindings(bindingComponent, view, 11, includedLayouts, viewIdMap)[7]);
		
		// Slot 0 is the root, which mapBindings finds by its layout tag rather than by id;
		// clearing the tag afterwards leaves the view's plain tag empty.
		this.rootLayout = (ConstraintLayout) ViewDataBinding.mapBindings(bindingComponent, view, 11, includedLayouts, viewIdMap)[0];
		this.rootLayout.setTag(null);
		
		// Stores this binding under the data-binding tag key so it can later be looked up from the
		// root view.
		view.setTag(androidx.databinding.library.R.id.dataBinding, this);
		
		// Sets the dirty flag and schedules the first executeBindings.
		invalidateAll();
	}
	
	/**
	 * True while the dirty bit is set, that is, until executeBindings has run after the last
	 * invalidateAll.
	 */
	@Override public boolean hasPendingBindings(){
		synchronized(this){
			if(dirtyFlags != 0){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Replaces, not ORs, the flags with 0x1, then asks ViewDataBinding to schedule a rebind.
	 */
	@Override public void invalidateAll(){
		synchronized(this){
			dirtyFlags = 0x1L;
		}
		requestRebind();
	}
	
	// This layout has no bound expressions; only the dirty flags are cleared.
	@Override public void executeBindings(){
		synchronized(this){
			this.dirtyFlags = 0;
		}
	}
}
