/*
 * Binds the journey summary screen with fixed styling and text. The action button gets colour
 * codes C2a and C2b and the summary text gets C2b. The completed message and the view-journey text
 * receive resource strings through the terms adapter. No model is bound, so each full invalidation
 * re-applies the same values. The root scroll view in slot 0 keeps a layout tag, while the other
 * tagged views, slots 1 to 4, have their tags cleared.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;
import app.terms.TermsBindingAdapter;

import com.swissvbs.asco.reinforce.R;

public class ReinforceJourneyBindingImpl extends ReinforceJourneyBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.progressIcon, 5);
    sViewsWithIds.put(R.id.titleView, 6);
    sViewsWithIds.put(R.id.descriptionView, 7);
    sViewsWithIds.put(R.id.progressLabel, 8);
    sViewsWithIds.put(R.id.progressText, 9);
  }

  // views
  public final ScrollView scrollView;

  public long mDirtyFlags = -1;

  public ReinforceJourneyBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root,
        10, sIncludes, sViewsWithIds));
  }

  private ReinforceJourneyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots 5 to 9 come from the id table, so descriptionView is slot 7 and found by id, while the
    // summary text is slot 2 and the view-journey text slot 1.
    super(bindingComponent, root, 0, (Button) bindings[4],
        (TextView) bindings[3],
        (TextView) bindings[7],
        (ImageView) bindings[5],
        (TextView) bindings[8],
        (TextView) bindings[9],
        (TextView) bindings[2],
        (TextView) bindings[6],
        (TextView) bindings[1]);

    this.actionButton.setTag(null);
    this.completedMessage.setTag(null);
    this.scrollView = (ScrollView) bindings[0];
    // Unlike the other views, the scroll view gets this layout string as its tag instead of null.
    this.scrollView.setTag("layout/fragment_journey_main_reinforce");
    this.summaryText.setTag(null);
    this.viewJourneyText.setTag(null);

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

    // Bit 0x1 is set by invalidateAll, including the call in the constructor, so this block runs
    // on the first pass.
    if ((dirtyFlags & 0x1L) != 0) {
      BrandingBindingAdapter.companion.applyStyle(this.actionButton, ColorCode.C2a, ColorCode.C2b,
          null);
      // Strings are resolved from the view's own resources on each pass and passed through the
      // terms adapter rather than set on the view directly.
      TermsBindingAdapter.companion.bindText(this.completedMessage,
          this.completedMessage.getResources()
              .getString(R.string.journey_completed_message_for_program));
      // The summary text uses C2b with null for both the second code and the model.
      BrandingBindingAdapter.companion.applyStyle(this.summaryText, ColorCode.C2b, null,
          null);
      TermsBindingAdapter.companion.bindText(this.viewJourneyText,
          this.viewJourneyText.getResources()
              .getString(R.string.journey_fragment_view_full_journey));
    }
  }

}
