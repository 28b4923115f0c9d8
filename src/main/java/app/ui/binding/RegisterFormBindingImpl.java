/*
 * Binds the registration form by styling its two buttons with colour codes C3a and C3b and its
 * loading bar with C2b; no model is involved. The four input fields, the form layout, the loading
 * container and the message placeholder are found by id in slots 5 to 11. Slots 0 to 4 hold the
 * outer frame, a message container, both buttons and the loading bar. A single dirty bit, set by
 * invalidateAll, triggers the styling.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.drarerio.android.widget.AppCompatContentLoadingProgressBar;
import com.swissvbs.asco.reinforce.R;

public class RegisterFormBindingImpl extends RegisterFormBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.register_form, 5);
    sViewsWithIds.put(R.id.input_first_name, 6);
    sViewsWithIds.put(R.id.input_last_name, 7);
    sViewsWithIds.put(R.id.input_email, 8);
    sViewsWithIds.put(R.id.input_registration_code, 9);
    sViewsWithIds.put(R.id.loading, 10);
    sViewsWithIds.put(R.id.messagePlaceHolder, 11);
  }

  // views
  public final FrameLayout formContainer;
  public final LinearLayout messageContainer;

  public long mDirtyFlags = -1;

  public RegisterFormBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root,
        12, sIncludes, sViewsWithIds));
  }

  private RegisterFormBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Argument order differs from slot order to match the base parameters: slot 8, the email
    // field, comes before slots 6 and 7, first and last name.
    super(bindingComponent, root, 0, (Button) bindings[2],
        (Button) bindings[3],
        (AppCompatContentLoadingProgressBar) bindings[4],
        (EditText) bindings[8],
        (EditText) bindings[6],
        (EditText) bindings[7],
        (EditText) bindings[9],
        (RelativeLayout) bindings[10],
        (CoordinatorLayout) bindings[11],
        (LinearLayout) bindings[5]);

    this.primaryButton.setTag(null);
    this.secondaryButton.setTag(null);
    this.loadingBar.setTag(null);
    // The outer FrameLayout and the message LinearLayout are kept only in this subclass.
    this.formContainer = (FrameLayout) bindings[0];
    this.formContainer.setTag(null);
    this.messageContainer = (LinearLayout) bindings[1];
    this.messageContainer.setTag(null);

    root.setTag(androidx.databinding.library.R.id.dataBinding, this);

    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigned rather than OR-ed, because 0x1 is the only bit this class tests.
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
      // Taking and clearing in one locked step means an invalidateAll during the styling sets the
      // bit again for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    // With flags 0x1 the three views are styled; with 0 the method returns without touching them.
    if ((dirtyFlags & 0x1L) != 0) {
      // Both buttons get the same pair of codes and a null model, so they always look alike.
      BrandingBindingAdapter.companion.applyStyle(
          this.primaryButton, ColorCode.C3a, ColorCode.C3b, null);
      BrandingBindingAdapter.companion.applyStyle(
          this.secondaryButton, ColorCode.C3a, ColorCode.C3b, null);
      BrandingBindingAdapter.companion.applyStyle(
          this.loadingBar, ColorCode.C2b);
    }
  }

}
