/*
 * Binds a LinearLayout-rooted layout of images, texts, a progress bar and an ImageButton, applying
 * branding colour C2b to an image, the progress bar and a label. The constructor maps eleven
 * slots, passes ten to the inherited constructor, keeps slot 0 as rootLayout, clears the binding
 * tags of the views styled later, registers itself and invalidates. Bit 0x1 is the only flag, set
 * by invalidateAll and consumed by executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.drarerio.android.widget.AppCompatProgressBar;
import com.drarerio.android.widget.CircleImageView;
import com.swissvbs.asco.reinforce.R;

public class ResourceItemBinding extends AvatarBaseBinding {
	
	public static final IncludedLayouts includedLayouts = null;
	
	/**
	 * Ids fill slots 4–10; slots 1–3 and the root slot 0 come from the layout's binding tags.
	 */
	public static final SparseIntArray viewIdMap = new SparseIntArray();
	
	// Associate node IDs with "viewIdMap" array.
	static {
		viewIdMap.put(R.id.resource_image,4);
		viewIdMap.put(R.id.mentor_avatar_image,5);
		viewIdMap.put(R.id.icon_locked,6);
		viewIdMap.put(R.id.title,7);
		viewIdMap.put(R.id.subtitle,8);
		viewIdMap.put(R.id.subtitle_icon,9);
		viewIdMap.put(R.id.extraInfo,10);
	}
	
	public final LinearLayout rootLayout;
	
	public long dirtyFlags = -1;
	
	public ResourceItemBinding(DataBindingComponent bindingComponent, View view){
		// Casts follow the parent's parameter order: slot 3 is the first argument as an ImageView,
		// slot 1 the AppCompatProgressBar, and extraInfo, mapped to 10, the ImageButton.
		super(bindingComponent, view, 0, (ImageView) ViewDataBinding.mapBindings(bindingComponent, view, 11, includedLayouts, viewIdMap)[3], (AppCompatProgressBar) ViewDataBinding.mapBindings(bindingComponent, view, 11, includedLayouts, viewIdMap)[1], (ImageButton) ViewDataBinding.mapBindings(bindingComponent, view, 11, includedLayouts, viewIdMap)[10], (ImageView) ViewDataBinding.mapBindings(bindingComponent, view, 11, includedLayouts, viewIdMap)[6], (CircleImageView) ViewDataBinding.mapBindings(bindingComponent, view, 11, includedLayouts, viewIdMap)[5], (TextView) ViewDataBinding.mapBindings(bindingComponent, view, 11, includedLayouts, viewIdMap)[2], (ImageView) ViewDataBinding.mapBindings(bindingComponent, view, 11, includedLayouts, viewIdMap)[4], (TextView) ViewDataBinding.mapBindings(bindingComponent, view, 11, includedLayouts, viewIdMap)[8], (ImageView) ViewDataBinding.mapBindings(bindingComponent, view, 11, includedLayouts, viewIdMap)[9], (TextView) ViewDataBinding.mapBindings(bindingComponent, view, 11, includedLayouts, viewIdMap)[7]);
		
		// image, bar and label are inherited fields assigned by the super call, so their tags are
		// cleared only after it returns.
		this.image.setTag(null);
		this.bar.setTag(null);
		this.rootLayout = ((LinearLayout) ViewDataBinding.mapBindings(bindingComponent, view, 11, includedLayouts, viewIdMap)[0]);
		this.rootLayout.setTag(null);
		this.label.setTag(null);
		
		// Registers the binding on the root view so it can be looked up from that view.
		view.setTag(androidx.databinding.library.R.id.dataBinding, this);
		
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
		
		synchronized(this){
			// Snapshot and reset under the lock; an invalidateAll after this point sets the bit
			// again for a later pass.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		
		// All three styling calls run together on bit 0x1, that is, on the first pass and after
		// each invalidateAll; the null arguments to applyTextColor are passed through.
		if((dirtyFlags & 1) != 0){
			BrandingBindingAdapter.Companion.applyTint(this.image, ColorCode.C2b);
			BrandingBindingAdapter.Companion.applyTint(this.bar, ColorCode.C2b);
			BrandingBindingAdapter.Companion.applyTextColor(this.label, ColorCode.C2b, null, null);
		}
	}
}
