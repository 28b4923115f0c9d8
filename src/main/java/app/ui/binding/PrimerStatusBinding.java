/*
 * Binds a LinearLayout with an icon and a label, where the label shows the inherited text property
 * or, when it is null, the primers string. Two dirty bits drive it: setText sets 0x1 and
 * invalidateAll sets 0x2. executeBindings snapshots both under lock; either bit rewrites the label
 * text, and only 0x2 also reapplies the icon's term text, its C2b tint and the label's C4 colour.
 * The constructor ends with invalidateAll, so the first pass does everything.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;
import app.terms.TermsBindingAdapter;

import com.swissvbs.asco.reinforce.R;

public class PrimerStatusBinding extends TitleBaseBinding {
	
	public static final IncludedLayouts includedLayouts = null;
	
	/**
	 * Ids fill slots 3–8; slots 0–2 come from the layout's binding tags, and slot 1 becomes
	 * iconView.
	 */
	public static final SparseIntArray viewIdMap = new SparseIntArray();
	
	// Associate node ID's with "viewIdMap" array.
	static {
		viewIdMap.put(R.id.primer_in_progress_text,3);
		viewIdMap.put(R.id.primer_completed_text,4);
		viewIdMap.put(R.id.primer_locked_text,5);
		viewIdMap.put(R.id.primer_in_progress_icon,6);
		viewIdMap.put(R.id.primer_completed_icon,7);
		viewIdMap.put(R.id.primer_locked_icon,8);
	}
	
	public final ImageView iconView;
	
	/**
	 * Bit 0x1 means the text changed, bit 0x2 a full invalidation; all-ones until the
	 * constructor's invalidateAll sets 0x2.
	 */
	public long dirtyFlags = -1;
	
	public PrimerStatusBinding(DataBindingComponent bindingComponent, View view){
		super(bindingComponent, view, 0, (ImageView) ViewDataBinding.mapBindings(bindingComponent, view, 9, includedLayouts, viewIdMap)[7], (TextView) ViewDataBinding.mapBindings(bindingComponent, view, 9, includedLayouts, viewIdMap)[4], (ImageView) ViewDataBinding.mapBindings(bindingComponent, view, 9, includedLayouts, viewIdMap)[6], (TextView) ViewDataBinding.mapBindings(bindingComponent, view, 9, includedLayouts, viewIdMap)[3], (ImageView) ViewDataBinding.mapBindings(bindingComponent, view, 9, includedLayouts, viewIdMap)[8], (TextView) ViewDataBinding.mapBindings(bindingComponent, view, 9, includedLayouts, viewIdMap)[5], (TextView) ViewDataBinding.mapBindings(bindingComponent, view, 9, includedLayouts, viewIdMap)[2], (LinearLayout) ViewDataBinding.mapBindings(bindingComponent, view, 9, includedLayouts, viewIdMap)[0]);
		
		this.iconView = (ImageView) ViewDataBinding.mapBindings(bindingComponent, view, 9, includedLayouts, viewIdMap)[1];
		this.iconView.setTag(null);
		this.label.setTag(null);
		this.container.setTag(null);
		
		view.setTag(androidx.databinding.library.R.id.dataBinding, this);
		
		invalidateAll();
	}
	
	/**
	 * Stores the text, ORs in bit 0x1 so a pending full invalidation is kept, notifies listeners
	 * with property id 3 and schedules a rebind.
	 */
	@Override public void setText(CharSequence text){
		this.text = text;
		synchronized(this){
			dirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(3);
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
			// Uses 0x2 so a full rebind stays distinct from a text change at 0x1.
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
		
		CharSequence maybeText = this.text;
		int isTextNull = 0;
		// textFlags is nonzero for either bit; e.g. after setText(null) alone it is 1 and
		// isTextNull becomes 1.
		long textFlags = dirtyFlags & 3;
		if(textFlags != 0){
			if(maybeText == null){
				isTextNull = 1;
			}
			
			if(textFlags != 0){
				if(isTextNull != 0){
					// Records in the local copy whether the text was null (0x8) or not (0x4).
					dirtyFlags |= 0x8L;
				}else{
					dirtyFlags |= 0x4L;
				}
			}
		}
		
		// Only bits 0x1 and 0x2 are tested, so labelFlags equals textFlags.
		long labelFlags = 3 & dirtyFlags;
		if(labelFlags != 0){
			if(isTextNull != 0){
				// Falls back to the default label when no text is set.
				maybeText = this.label.getResources().getString(R.string.primers);
			}
		}else{
			maybeText = null;
		}
		
		// Bit 0x2 comes only from invalidateAll; e.g. setText("A") alone leaves flags 0x1, so the
		// icon and colours are skipped and only the label becomes A.
		if((dirtyFlags & 2) != 0){
			ImageView iconView01 = this.iconView;
			String iconText = iconView01.getResources().getString(R.string.primers);
			TermsBindingAdapter.Companion.applyTermText(iconView01, iconText);
			TextView textView01 = this.label;
			BrandingBindingAdapter.Companion.applyTint(this.iconView, ColorCode.C2b);
			BrandingBindingAdapter.Companion.applyTextColor(textView01, ColorCode.C4, null, null);
		}
		
		// Runs for either bit, writing the text or the primers fallback; e.g. after invalidateAll
		// with text null, the label gets the primers string.
		if(labelFlags != 0){
			TermsBindingAdapter.Companion.applyTermText(this.label, maybeText);
		}
	}
}
