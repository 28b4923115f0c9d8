/*
 * Concrete binding for the progress card that applies brand colors to each card view it holds and
 * writes the progress value as text. mDirtyFlags holds bit 1 for a changed progress and bit 2 for
 * a full pass requested by e(). a() takes and clears the mask under the lock. The full pass
 * restyles the views and sets the favorites caption, while either bit rewrites the two progress
 * subtitles, so setProgress alone never restyles.
 */
package app.ui.binding;

import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;
import app.terms.TermsBindingAdapter;
import com.drarerio.android.widget.AppCompatProgressBar;
import com.swissvbs.asco.reinforce.R;
import androidx.databinding.DataBindingComponent;
import common.binding.ids.BindingTags;

public class ProgressCardBindingImpl extends ProgressCardBinding {
  public static final ViewDataBinding.c sIncludes;

  public static final SparseIntArray sViewsWithIds;

  /**
   * Row at slot 8 that only receives a background color.
   */
  public final LinearLayout actionRow;

  public long mDirtyFlags;

  public final ConstraintLayout mboundView0;

  /**
   * Second progress text at slot 7. It gets the same value as subtitle but is colored with C2a and
   * C2b.
   */
  public final TextView subtitle2;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the four views this class never writes to have ids here, at slots 11 to 14. Slots 0 to
    // 10 are the views it binds.
    sViewsWithIds.put(R.id.launchPad, 11);
    sViewsWithIds.put(R.id.actionBarSizeGuideline, 12);
    sViewsWithIds.put(R.id.dailyTipRow, 13);
    sViewsWithIds.put(R.id.fragmentArea, 14);
  }

  public ProgressCardBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 15 covers slots 0 to 14.
    this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  // the layout's views are mapped once and handed to the base binding
  private ProgressCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The title comes from slot 5 and the subtitle from slot 9. Arguments follow
    // ProgressCardBinding's parameter order, not slot order.
    super(bindingComponent, root, 0, (TextView) bindings[5], (Guideline) bindings[12], (LinearLayout) bindings[13], (TextView) bindings[9], (FrameLayout) bindings[14], (ImageView) bindings[11], (AppCompatProgressBar) bindings[10], (TextView) bindings[4], (TextView) bindings[6], (ImageView) bindings[1], (TextView) bindings[3], (ImageView) bindings[2]);
    this.mDirtyFlags = -1L;
    this.title.setTag(null);
    this.subtitle.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.subtitle2 = (TextView) bindings[7];
    this.subtitle2.setTag(null);
    this.actionRow = (LinearLayout) bindings[8];
    this.actionRow.setTag(null);
    this.progressBar.setTag(null);
    this.favoritesLabel.setTag(null);
    this.countLabel.setTag(null);
    this.icon.setTag(null);
    this.statusLabel.setTag(null);
    this.badge.setTag(null);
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
      // Full-pass bit. Together with bit 1 it forms the mask 3 that a() tests.
      mDirtyFlags = 2;
    }
    f();
  }

  @Override
  public void a() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read after the snapshot, so a value stored before its bit was raised is not missed.
    float progress = this.mProgress;
    if ((dirtyFlags & 2) != 0) {
      BrandingBindingAdapter.companion.applyTextColors(this.title, ColorCode.C1, ColorCode.C1, null);
      BrandingBindingAdapter.companion.applyTextColors(this.subtitle, ColorCode.C3a, null, null);
      BrandingBindingAdapter.companion.applyTextColors(this.subtitle2, ColorCode.C2a, ColorCode.C2b, null);
      BrandingBindingAdapter.companion.applyBackgroundColor(this.actionRow, ColorCode.C3b, null);
      BrandingBindingAdapter.companion.applyProgressTint(this.progressBar, ColorCode.C2b);
      String favoritesText = this.favoritesLabel.getResources().getString(R.string.my_favorites_caps);
      TermsBindingAdapter.companion.setTermText(this.favoritesLabel, favoritesText);
      BrandingBindingAdapter.companion.applyTextColors(this.favoritesLabel, ColorCode.C1, ColorCode.C1, null);
      BrandingBindingAdapter.companion.applyTextColors(this.countLabel, ColorCode.C1, ColorCode.C1, null);
      BrandingBindingAdapter.companion.applyImageTint(this.icon, ColorCode.C1);
      // White is resolved through Context.getColor on API 23 and later, and through
      // Resources.getColor below that. applyTextColors on the next line then runs with C1.
      this.statusLabel.setTextColor(Build.VERSION.SDK_INT >= 23 ? this.statusLabel.getContext().getColor(android.R.color.white) : this.statusLabel.getResources().getColor(android.R.color.white));
      BrandingBindingAdapter.companion.applyTextColors(this.statusLabel, ColorCode.C1, null, null);
      BrandingBindingAdapter.companion.applyImageTint(this.badge, ColorCode.C1);
    }
    if ((dirtyFlags & 3) != 0) {
      // Example: setProgress(0.75f) leaves mask 1. 1 & 2 is zero, so styling is skipped; 1 & 3 is
      // nonzero, so both subtitles get text for 0.75.
      TermsBindingAdapter.companion.setProgressText(this.subtitle, progress);
      TermsBindingAdapter.companion.setProgressText(this.subtitle2, progress);
    }
  }

  @Override
  public void setProgress(float progress) {
    // Stored before bit 1 is raised, so a pass that sees the bit reads this value.
    this.mProgress = progress;
    synchronized (this) {
      mDirtyFlags |= 1;
    }
    a(4);
    super.f();
  }
}
