/*
 * Binds a layout whose root LinearLayout holds a FrameLayout fragment area, found by id in slot 1.
 * No values are bound: executeBindings only clears the dirty mask. invalidateAll and
 * hasPendingBindings therefore only track whether a pass is due.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.swissvbs.asco.reinforce.R;

public class FragmentAreaBindingImpl extends FrameLayoutBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fragmentArea, 1);
  }

  // views
  public final LinearLayout rootLayout;

  public long mDirtyFlags = -1;

  public FragmentAreaBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root,
        2, sIncludes, sViewsWithIds));
  }

  private FragmentAreaBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // FrameLayoutBinding does not store the frame passed here, so the root layout is the only view
    // this class keeps.
    super(bindingComponent, root, 0, (FrameLayout) bindings[1]);

    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);

    root.setTag(androidx.databinding.library.R.id.dataBinding, this);

    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // The constructor's call replaces the initial -1, so hasPendingBindings reports true until
      // the first pass.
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
    // Clearing under the lock makes hasPendingBindings return false after this pass.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

}
