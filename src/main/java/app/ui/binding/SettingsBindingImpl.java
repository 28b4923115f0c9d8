/*
 * Concrete settings-screen binding with no bound variables; its only work is tinting the progress
 * container with brand color C2b. One dirty bit, value 1, is raised by e() from the constructor.
 * a() snapshots and clears it under the lock and applies the tint when it was set. So d() reports
 * pending work only between an e() call and the next a().
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;
import com.drarerio.android.widget.ProgressContainerView;
import com.swissvbs.asco.reinforce.R;
import androidx.databinding.DataBindingComponent;
import common.binding.ids.BindingTags;

public class SettingsBindingImpl extends SettingsBinding {
  public static final ViewDataBinding.c sIncludes;

  public static final SparseIntArray sViewsWithIds;

  /**
   * Bottom bar view at slot 2. It has no id entry below, so it is read straight from the bindings
   * array.
   */
  public final LinearLayout bottomBar;

  public long mDirtyFlags;

  /**
   * Root layout at slot 0, kept so its tag can be reset.
   */
  public final FrameLayout mboundView0;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Ids map to slots 3 to 22. Slots 0 to 2 are the root, the progress container and the bottom
    // bar, whose tags are reset in the constructor.
    sViewsWithIds.put(R.id.toolbar, 3);
    sViewsWithIds.put(R.id.userImageLayout, 4);
    sViewsWithIds.put(R.id.profilePic, 5);
    sViewsWithIds.put(R.id.userImagePencilImage, 6);
    sViewsWithIds.put(R.id.username, 7);
    sViewsWithIds.put(R.id.userOrganization, 8);
    sViewsWithIds.put(R.id.userEmail, 9);
    sViewsWithIds.put(R.id.aliasName, 10);
    sViewsWithIds.put(R.id.aliasPencilImage, 11);
    sViewsWithIds.put(R.id.view_onboarding_cards, 12);
    sViewsWithIds.put(R.id.customer_care, 13);
    sViewsWithIds.put(R.id.send_feedback, 14);
    sViewsWithIds.put(R.id.tell_friends, 15);
    sViewsWithIds.put(R.id.change_password, 16);
    sViewsWithIds.put(R.id.view_privacy_policy, 17);
    sViewsWithIds.put(R.id.bottomBar, 18);
    sViewsWithIds.put(R.id.sign_out, 19);
    sViewsWithIds.put(R.id.app_version_label, 20);
    sViewsWithIds.put(R.id.app_version, 21);
    sViewsWithIds.put(R.id.messagePlaceHolder, 22);
  }

  public SettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 23 covers slots 0 to 22.
    this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root, 23, sIncludes, sViewsWithIds));
  }

  // the layout's views are mapped once and handed to the base binding
  private SettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[10], (ImageView) bindings[11], (TextView) bindings[21], (TextView) bindings[20], (LinearLayout) bindings[18], (LinearLayout) bindings[16], (LinearLayout) bindings[13], (ProgressContainerView) bindings[1], (CoordinatorLayout) bindings[22], (ImageView) bindings[5], (LinearLayout) bindings[14], (LinearLayout) bindings[19], (LinearLayout) bindings[15], (View) bindings[3], (TextView) bindings[9], (LinearLayout) bindings[4], (ImageView) bindings[6], (TextView) bindings[8], (TextView) bindings[7], (LinearLayout) bindings[12], (LinearLayout) bindings[17]);
    // Every bit starts set, then the e() call below narrows the mask to bit 1.
    this.mDirtyFlags = -1L;
    this.container.setTag(null);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.bottomBar = (LinearLayout) bindings[2];
    this.bottomBar.setTag(null);
    root.setTag(BindingTags.dataBinding, this);
    e();
  }

  @Override
  public boolean d() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  public void e() {
    synchronized (this) {
      // Bit 1 is the only flag, so setting it requests the whole, one-step pass.
      mDirtyFlags = 1;
    }
    f();
  }

  @Override
  public void a() {
    long dirtyFlags;
    synchronized (this) {
      // Snapshot and clear under the lock, so an e() call during this pass is either applied now
      // or leaves bit 1 set for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 1) != 0) {
      BrandingBindingAdapter.companion.applyContainerTint(this.container, ColorCode.C2b);
    }
  }
}
