/*
 * Binds the activity-state layout to a Branded model by restyling two title texts and the details
 * button with brand colour codes. Dirty state lives in a bit mask guarded by the instance lock.
 * invalidateAll sets bit 0x2 and setViewModel sets bit 0x1. executeBindings takes and clears the
 * mask, then applies the styles if either bit was set. Construction maps fifteen views, hands them
 * to the base constructor and schedules a first full rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;
import app.course.model.Branded;

import com.swissvbs.asco.reinforce.R;

public class ActivityStateBindingImpl extends ActivityStateBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps layout ids to slots of the bindings array, covering slots 5 to 14. Slots 0 to 4 are not
   * listed here.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.headerBackground, 5);
    sViewsWithIds.put(R.id.headerLayout, 6);
    sViewsWithIds.put(R.id.descriptionScrollView, 7);
    sViewsWithIds.put(R.id.attempts_left_text, 8);
    sViewsWithIds.put(R.id.activityStateText, 9);
    sViewsWithIds.put(R.id.activityStateIcon, 10);
    sViewsWithIds.put(R.id.activityProgressText, 11);
    sViewsWithIds.put(R.id.moreDetailsArrow, 12);
    sViewsWithIds.put(R.id.mainOptions, 13);
    sViewsWithIds.put(R.id.childFragmentArea, 14);
  }

  /**
   * Starts with every bit set; the constructor's invalidateAll replaces it with 0x2 before any
   * pass runs.
   */
  public long mDirtyFlags = -1;

  public ActivityStateBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Fifteen slots, indices 0 to 14, one for each view the base constructor receives.
    this(bindingComponent, root, mapBindings(bindingComponent, root,
        15, sIncludes, sViewsWithIds));
  }

  private ActivityStateBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order differs from parameter order: for example, slot 2 is the header title, slot 1 the
    // activity title and slot 0 the root layout.
    super(bindingComponent, root, 0, (TextView) bindings[2], (TextView) bindings[11],
        (ImageView) bindings[10],
        (TextView) bindings[9],
        (TextView) bindings[1],
        (TextView) bindings[8],
        (FrameLayout) bindings[14],
        (ScrollView) bindings[7],
        (ImageView) bindings[5],
        (LinearLayout) bindings[6],
        (FrameLayout) bindings[13],
        (ImageView) bindings[12],
        (LinearLayout) bindings[4],
        (FrameLayout) bindings[0],
        (Button) bindings[3]);

    // Clears the tags on the five views held in slots 0 to 4, the ones absent from sViewsWithIds.
    this.headerTitle.setTag(null);
    this.activityTitle.setTag(null);
    this.optionsLayout.setTag(null);
    this.rootLayout.setTag(null);
    this.detailsButton.setTag(null);

    // Stores this binding on the root view under the data binding tag key, so it can be fetched
    // from the view later.
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);

    // Comes last so that the rebind it requests sees every view field already assigned.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs, so a pending 0x1 is replaced. Both bits lead to the same styling,
      // so the pass still restyles everything.
      mDirtyFlags = 0x2L;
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
      // Snapshot and clear in one locked step. A setViewModel that races with this pass sets its
      // bit again for the next pass instead of having it wiped unseen.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read after the lock is released; a null model is passed on to the adapter as is.
    app.course.model.Branded viewModel = this.viewModel;

    // The mask 0x3 covers both bits. After setViewModel alone the flags are 0x1, and 0x1 & 0x3 =
    // 1, so all three views are restyled; with zero flags nothing is touched.
    if ((dirtyFlags & 0x3L) != 0) {
      BrandingBindingAdapter.companion.applyStyle(this.headerTitle, ColorCode.C1, null,
          viewModel);
      BrandingBindingAdapter.companion.applyStyle(this.activityTitle, ColorCode.C1, null,
          viewModel);
      // The button passes two colour codes, C3a and C3b, where the titles pass C1 and null.
      BrandingBindingAdapter.companion.applyStyle(this.detailsButton, ColorCode.C3a,
          ColorCode.C3b, viewModel);
    }
  }

  @Override
  public void setViewModel(Branded viewModel) {
    // Written outside the lock; only the dirty bit is guarded.
    this.viewModel = viewModel;
    synchronized (this) {
      // OR keeps any pending 0x2 from invalidateAll.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

}
