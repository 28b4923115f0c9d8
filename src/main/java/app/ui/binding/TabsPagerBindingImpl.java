/*
 * Binds a layout with a TabLayout in slot 1 and a ViewPager in slot 2, both found by id, under a
 * root LinearLayout in slot 0. Nothing is bound: executeBindings only clears the dirty mask that
 * invalidateAll sets. hasPendingBindings is therefore true only between an invalidation and the
 * next pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.swissvbs.asco.reinforce.R;

public class TabsPagerBindingImpl extends TabsPagerBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tabs, 1);
    sViewsWithIds.put(R.id.pager, 2);
  }

  // views
  public final LinearLayout tabContainer;

  public long mDirtyFlags = -1;

  public TabsPagerBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root,
        3, sIncludes, sViewsWithIds));
  }

  private TabsPagerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 2, the pager, comes first to match the base parameter order, even though the tabs hold
    // the lower slot.
    super(bindingComponent, root, 0, (ViewPager) bindings[2],
        (TabLayout) bindings[1]);

    // The root layout is the only view kept, since the base stores neither the tabs nor the pager.
    this.tabContainer = (LinearLayout) bindings[0];
    this.tabContainer.setTag(null);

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
    // Clearing under the lock makes hasPendingBindings return false after this pass.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

}
