/*
 * Concrete binding for the flashcard deck row that pushes the deck title and fixed brand styling
 * into the views. Its state is a bit mask in mDirtyFlags: bit 1 means the title changed, and bit 2
 * means a full pass requested by e(). Setters and e() only raise bits. a() snapshots and clears
 * the mask under the lock, then refreshes the title when either bit is set. It reapplies the text
 * color, the icon description and the tint only on a full pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;
import app.terms.TermsBindingAdapter;
import com.swissvbs.asco.reinforce.R;
import androidx.databinding.DataBindingComponent;
import common.binding.ids.BindingTags;

public class FlashcardDeckBindingImpl extends FlashcardDeckBinding {
  public static final ViewDataBinding.c sIncludes;

  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags;

  /**
   * Icon view at binding slot 1. It has no entry in sViewsWithIds, so it is read straight from the
   * bindings array.
   */
  public final ImageView mboundView1;

  static {
    sIncludes = null;
    // Layout ids map to slots 3 to 8. Slots 0 to 2 hold the row, the icon and the learn label, the
    // views this class writes to.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.flashcardDeckLearnText, 3);
    sViewsWithIds.put(R.id.flashcardDeckPracticeText, 4);
    sViewsWithIds.put(R.id.flashcardDeckLockedText, 5);
    sViewsWithIds.put(R.id.flashcardDeckLearnIcon, 6);
    sViewsWithIds.put(R.id.flashcardDeckPracticeIcon, 7);
    sViewsWithIds.put(R.id.flashcardDeckLockedIcon, 8);
  }

  public FlashcardDeckBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 9 covers slots 0 to 8, all of which the private constructor reads.
    this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  // the layout's views are mapped once and handed to the base binding
  private FlashcardDeckBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[6], (TextView) bindings[3], (ImageView) bindings[8], (TextView) bindings[5], (ImageView) bindings[7], (TextView) bindings[4], (TextView) bindings[2], (LinearLayout) bindings[0]);
    // All bits start set, but the e() call below replaces the mask with the full-pass bit 2.
    this.mDirtyFlags = -1L;
    this.learnLabel.setTag(null);
    this.deckRow.setTag(null);
    this.mboundView1 = (ImageView) bindings[1];
    this.mboundView1.setTag(null);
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
      mDirtyFlags = 2;
    }
    f();
  }

  @Override
  public void a() {
    long dirtyFlags;
    // The mask is snapshotted and cleared under the lock. A setter racing this pass either lands
    // before the snapshot and is handled now, or lands after it and stays set for the next pass.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CharSequence deckTitle = this.mDeckTitle;
    String fallbackTitle = null;
    int deckTitleNull = 0;
    if ((dirtyFlags & 3) != 0) {
      deckTitleNull = deckTitle == null ? 1 : 0;
      if ((dirtyFlags & 3) != 0) {
        if (deckTitleNull != 0) {
          dirtyFlags |= 8L;
        } else dirtyFlags |= 4L;
      }
    }
    // without a bound title the generic flashcards label is shown
    if ((dirtyFlags & 3) != 0) {
      if (deckTitleNull != 0) {
        fallbackTitle = this.learnLabel.getResources().getString(R.string.flashcards);
      }
    }
    // Example: setDeckTitle(null) leaves mask 1. 1 & 3 is nonzero and deckTitleNull is 1, so
    // displayTitle is the flashcards string, while the 1 & 2 check below skips restyling.
    CharSequence displayTitle = deckTitleNull != 0 ? fallbackTitle : deckTitle;
    if ((dirtyFlags & 3) != 0) {
      TermsBindingAdapter.companion.setTermText(this.learnLabel, displayTitle);
    }
    // The label color, the icon description and the icon tint never depend on the title, so they
    // run only on the full pass.
    if ((dirtyFlags & 2) != 0) {
      BrandingBindingAdapter.companion.applyTextColors(this.learnLabel, ColorCode.C4, null, null);
      TermsBindingAdapter.companion.setTermContentDescription(this.mboundView1, this.mboundView1.getResources().getString(R.string.flashcard));
      BrandingBindingAdapter.companion.applyImageTint(this.mboundView1, ColorCode.C2b);
    }
  }

  @Override
  public void setDeckTitle(CharSequence deckTitle) {
    // The title is stored before bit 1 is raised, so any pass that sees the bit reads the new
    // value.
    this.mDeckTitle = deckTitle;
    synchronized (this) {
      mDirtyFlags |= 1;
    }
    a(3);
    super.f();
  }
}
