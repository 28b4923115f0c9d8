/*
 * Binds an icon-with-title layout in which an outer frame wraps an inner icon container. On each
 * full invalidation the inner container is styled with colour code C2b. Slots 2 and 3, the icon
 * and the title, are found by id. Slots 0 and 1 are the two frames and have their tags cleared.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.swissvbs.asco.reinforce.R;
import com.drarerio.android.widget.StateImageView;

public class IconContainerBindingImpl extends IconContainerBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.icon, 2);
    sViewsWithIds.put(R.id.title, 3);
  }

  // views
  public final FrameLayout contentContainer;

  public long mDirtyFlags = -1;

  public IconContainerBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root,
        4, sIncludes, sViewsWithIds));
  }

  private IconContainerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 1 is the inner container that the base keeps; slot 0, the outer frame, is kept here as
    // contentContainer.
    super(bindingComponent, root, 0, (StateImageView) bindings[2], (FrameLayout) bindings[1],
        (TextView) bindings[3]);

    this.iconContainer.setTag(null);
    this.contentContainer = (FrameLayout) bindings[0];
    this.contentContainer.setTag(null);

    root.setTag(androidx.databinding.library.R.id.dataBinding, this);

    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    // Bit 0x1 is set by invalidateAll, including the call in the constructor, so the styling runs
    // on the first pass and after each later invalidation.
    if ((dirtyFlags & 0x1L) != 0) {
      // Three-argument form with C2b and null as the second argument, unlike the four-argument
      // calls used for texts and buttons in the other bindings.
      BrandingBindingAdapter.companion.applyStyle(this.iconContainer, ColorCode.C2b, null);
    }
  }

}
