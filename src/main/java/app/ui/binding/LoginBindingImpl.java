/*
 * Concrete login-screen binding with no bound variables; its only work is tinting the progress bar
 * with brand color C2b. mDirtyFlags uses a single bit, which e() sets from the constructor. a()
 * snapshots and clears that bit under the lock and applies the tint when it was set, so the tint
 * runs once per e() request.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;
import com.pelneria.android.surge9.widget.PreconditionEditText;
import com.drarerio.android.widget.AppCompatProgressBar;
import com.swissvbs.asco.reinforce.R;
import androidx.databinding.DataBindingComponent;
import common.binding.ids.BindingTags;

public class LoginBindingImpl extends LoginBinding {
  public static final ViewDataBinding.c sIncludes;

  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags;

  /**
   * Root layout at slot 0, kept so its tag can be reset in the constructor.
   */
  public final FrameLayout mboundView0;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Ids map to slots 2 to 9. Slot 0 is the root and slot 1 the progress bar, the two views whose
    // tags are reset below.
    sViewsWithIds.put(R.id.logo, 2);
    sViewsWithIds.put(R.id.wholeLoginSection, 3);
    sViewsWithIds.put(R.id.loginContainer, 4);
    sViewsWithIds.put(R.id.email, 5);
    sViewsWithIds.put(R.id.password, 6);
    sViewsWithIds.put(R.id.login, 7);
    sViewsWithIds.put(R.id.resetPassword, 8);
    sViewsWithIds.put(R.id.register, 9);
  }

  public LoginBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 10 covers slots 0 to 9.
    this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  // the layout's views are mapped once and handed to the base binding
  private LoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (PreconditionEditText) bindings[5], (Button) bindings[7], (RelativeLayout) bindings[4], (ImageView) bindings[2], (PreconditionEditText) bindings[6], (AppCompatProgressBar) bindings[1], (TextView) bindings[9], (TextView) bindings[8], (FrameLayout) bindings[3]);
    this.mDirtyFlags = -1L;
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.progressBar.setTag(null);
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
      // Bit 1 is the only flag, so d() returns true from here until a() runs.
      mDirtyFlags = 1;
    }
    f();
  }

  @Override
  public void a() {
    long dirtyFlags;
    // Snapshot and clear under the lock, so an e() call during this pass is either applied now or
    // left set for the next one.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 1) != 0) {
      BrandingBindingAdapter.companion.applyProgressTint(this.progressBar, ColorCode.C2b);
    }
  }
}
