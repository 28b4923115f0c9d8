/*
 * Data-binds one quiz row of the home page. Each setter stores its value, sets its dirty bit and
 * requests a rebind. executeBindings takes and clears the bits under the lock and refreshes only
 * the views tied to them. A resource change refreshes the title, icon, lock and colours, and a
 * progress change refreshes the subtitle text. The everything bit, set by invalidateAll, redoes
 * both and also tints the progress bar.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;
import app.mapping.completion.EntityProgressStatus;
import app.quiz.model.Quiz;
import app.terms.TermsBindingAdapter;

import com.drarerio.android.widget.AppCompatProgressBar;
import com.pelneria.android.surge9.script.data.constant.ActivityType;
import com.swissvbs.asco.reinforce.R;

/**
 * Binding of widget_homepage_quiz: shows the quiz (title, icon, lock) and its progress status,
 * in the quiz's branding colours. Slot 0 is the root; the views are found by id.
 */
public class WidgetHomepageQuizBinding extends ActivityItemBaseBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds;

  static {
    // The number paired with each id is its slot in the bindings array handed to the private
    // constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title, 1);
    sViewsWithIds.put(R.id.icon_locked, 2);
    sViewsWithIds.put(R.id.subtitle, 3);
    sViewsWithIds.put(R.id.progressBar, 4);
    sViewsWithIds.put(R.id.resource_image, 5);
    sViewsWithIds.put(R.id.extraInfo, 6);
  }

  /**
   * Bit 0 activity type, bit 1 resource, bit 2 resources, bit 3 progress, bit 4 everything.
   */
  public long mDirtyFlags = -1;

  public WidgetHomepageQuizBinding(DataBindingComponent bindingComponent, View root) {
    // Seven slots: the root in slot 0 plus the six ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private WidgetHomepageQuizBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1], (ImageView) bindings[2],
        (TextView) bindings[3], (AppCompatProgressBar) bindings[4], (ImageView) bindings[5],
        (TextView) bindings[6]);
    ((View) bindings[0]).setTag(null);
    // Tagging the root lets data binding find this instance again from the view.
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    // Schedules the first full pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces the flags instead of adding to them, since the everything bit enables every
      // block.
      mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Stays true until executeBindings clears the bits.
      return mDirtyFlags != 0;
    }
  }

  private void changed(long flag) {
    synchronized (this) {
      mDirtyFlags |= flag;
    }
    super.requestRebind();
  }

  @Override
  public void setActivityType(ActivityType activityType) {
    this.activityType = activityType;
    // Bits 0x1 and 0x4 are tested by none of the blocks in executeBindings, so these two setters
    // only schedule a pass.
    changed(0x1L);
  }

  @Override
  public void setResource(Quiz activityResource) {
    this.resource = activityResource;
    changed(0x2L);
  }

  @Override
  public void setResources(java.util.List<Quiz> mentors) {
    this.resources = mentors;
    changed(0x4L);
  }

  @Override
  public void setProgress(EntityProgressStatus progress) {
    this.progress = progress;
    changed(0x8L);
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // The flags are read and cleared under the lock, so a setter called during the pass sets its
      // bit again and causes another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The fields are read here, so a value written to them directly is shown by the next pass.
    Quiz resource = this.resource;
    EntityProgressStatus progress = this.progress;
    // 0x12 is the resource bit or the everything bit.
    if ((dirtyFlags & 0x12L) != 0) {
      TermsBindingAdapter.companion.setText(this.title, resource == null ? null : resource.getTitle());
      // A null resource keeps whatever image was shown before.
      if (resource != null) this.resourceImage.setImageResource(resource.getIconResId());
      this.iconLocked.setVisibility(resource != null && resource.isLocked() ? View.VISIBLE : View.GONE);
      BrandingBindingAdapter.companion.applyTextColor(this.title, ColorCode.C1, null, resource);
      BrandingBindingAdapter.companion.applyTextColor(this.subtitle, ColorCode.C2b, null, resource);
    }
    // 0x18 is the progress bit or the everything bit. A null progress clears the subtitle.
    if ((dirtyFlags & 0x18L) != 0) {
      TermsBindingAdapter.companion.setText(this.subtitle,
          progress == null ? null : this.subtitle.getResources().getString(progress.getTextResId()));
    }
    // The tint runs only on full passes, such as the first bind or after invalidateAll.
    if ((dirtyFlags & 0x10L) != 0) {
      BrandingBindingAdapter.companion.applyTint(this.progressBar, ColorCode.C2b);
    }
  }
}
