/*
 * Concrete binding for the quiz result screen that colors its labels and button from brand codes,
 * using the bound Branded score for two of them. mDirtyFlags holds bit 1 when the score changes
 * and bit 2 for a full pass from e(). a() snapshots and clears the mask under the lock. Five
 * labels are colored C2b only on the full pass. The action button and the requirement label are
 * recolored whenever either bit is set, with the score as the last argument.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;
import app.course.model.Branded;
import com.swissvbs.asco.reinforce.R;
import androidx.databinding.DataBindingComponent;
import common.binding.ids.BindingTags;

public class QuizResultBindingImpl extends QuizResultBinding {
  public static final ViewDataBinding.c sIncludes;

  public static final SparseIntArray sViewsWithIds;

  public long mDirtyFlags;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Ids cover slots 8 to 20. Slots 0 to 7 are the container, the six labels and the button,
    // whose tags are reset below.
    sViewsWithIds.put(R.id.topContainer, 8);
    sViewsWithIds.put(R.id.quiz_your_score_label, 9);
    sViewsWithIds.put(R.id.practice_correct_answers_label, 10);
    sViewsWithIds.put(R.id.quiz_challenge_correct_answers_label, 11);
    sViewsWithIds.put(R.id.quiz_requirement_label, 12);
    sViewsWithIds.put(R.id.challenge_your_score_label, 13);
    sViewsWithIds.put(R.id.practice_next_reinforcement, 14);
    sViewsWithIds.put(R.id.passedLabelContainer, 15);
    sViewsWithIds.put(R.id.passedLabel, 16);
    sViewsWithIds.put(R.id.mainOptions, 17);
    sViewsWithIds.put(R.id.horizontalDivider, 18);
    sViewsWithIds.put(R.id.bottomActions, 19);
    sViewsWithIds.put(R.id.childFragmentArea, 20);
  }

  public QuizResultBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 21 covers slots 0 to 20.
    this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }

  // the layout's views are mapped once and handed to the base binding
  private QuizResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // requirementLabel comes from slot 1 and scoreLabel from slot 2. Changing these casts changes
    // which view gets the score-driven color.
    super(bindingComponent, root, 0, (FrameLayout) bindings[19], (TextView) bindings[13], (TextView) bindings[6], (FrameLayout) bindings[20], (Button) bindings[7], (ImageView) bindings[18], (FrameLayout) bindings[17], (TextView) bindings[16], (FrameLayout) bindings[15], (TextView) bindings[10], (TextView) bindings[3], (TextView) bindings[14], (TextView) bindings[11], (TextView) bindings[4], (TextView) bindings[12], (TextView) bindings[5], (TextView) bindings[1], (TextView) bindings[9], (TextView) bindings[2], (FrameLayout) bindings[0], (LinearLayout) bindings[8]);
    this.mDirtyFlags = -1L;
    this.titleLabel.setTag(null);
    this.actionButton.setTag(null);
    this.practiceLabel.setTag(null);
    this.challengeLabel.setTag(null);
    this.resultLabel.setTag(null);
    this.requirementLabel.setTag(null);
    this.scoreLabel.setTag(null);
    this.containerLayout.setTag(null);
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
      // Bit 2 alone triggers both blocks in a(), since 2 & 3 is nonzero.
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
    // Read after the snapshot, so a score stored before its bit was raised is seen.
    Branded quizScore = this.mQuizScore;
    if ((dirtyFlags & 2) != 0) {
      BrandingBindingAdapter.companion.applyTextColors(this.titleLabel, ColorCode.C2b, null, null);
      BrandingBindingAdapter.companion.applyTextColors(this.practiceLabel, ColorCode.C2b, null, null);
      BrandingBindingAdapter.companion.applyTextColors(this.challengeLabel, ColorCode.C2b, null, null);
      BrandingBindingAdapter.companion.applyTextColors(this.resultLabel, ColorCode.C2b, null, null);
      BrandingBindingAdapter.companion.applyTextColors(this.scoreLabel, ColorCode.C2b, null, null);
    }
    // Example: setQuizScore(s) leaves mask 1. 1 & 2 is zero, so the five C2b labels keep their
    // colors; 1 & 3 is nonzero, so the button and the requirement label are recolored with s.
    if ((dirtyFlags & 3) != 0) {
      BrandingBindingAdapter.companion.applyTextColors(this.actionButton, ColorCode.C3a, ColorCode.C3b, quizScore);
      BrandingBindingAdapter.companion.applyTextColors(this.requirementLabel, ColorCode.C1, null, quizScore);
    }
  }

  @Override
  public void setQuizScore(Branded quizScore) {
    // Stored before bit 1 is raised, so any pass that sees the bit reads this score.
    this.mQuizScore = quizScore;
    synchronized (this) {
      mDirtyFlags |= 1;
    }
    a(2);
    super.f();
  }
}
