/*
 * Abstract data-binding base for the quiz result screen. Its constructor receives the screen's
 * views and keeps as fields the title, score, result, requirement, practice and challenge labels,
 * the action button and the container. The bound score object is a Branded value held in
 * mQuizScore and set through setQuizScore.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.course.model.Branded;

public abstract class QuizResultBinding extends ViewDataBinding {
  public final Button actionButton;

  public final TextView challengeLabel;

  public final FrameLayout containerLayout;

  public final TextView practiceLabel;

  public final TextView requirementLabel;

  public final TextView resultLabel;

  public final TextView scoreLabel;

  public final TextView titleLabel;

  /**
   * Passed to the brand color adapter for the action button and the requirement label; null is not
   * rejected here.
   */
  public Branded mQuizScore;

  /**
   * practiceLabel and challengeLabel are distinct from practiceCorrectAnswersLabel and
   * quizChallengeCorrectAnswersLabel, which are not retained as fields.
   */
  public QuizResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout bottomActions, TextView challengeYourScoreLabel, TextView titleLabel,
      FrameLayout childFragmentArea, Button actionButton, ImageView horizontalDivider,
      FrameLayout mainOptions, TextView passedLabel, FrameLayout passedLabelContainer,
      TextView practiceCorrectAnswersLabel, TextView practiceLabel, TextView practiceNextReinforcement,
      TextView quizChallengeCorrectAnswersLabel, TextView challengeLabel, TextView quizRequirementLabel,
      TextView resultLabel, TextView requirementLabel, TextView quizYourScoreLabel,
      TextView scoreLabel, FrameLayout containerLayout, LinearLayout topContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleLabel = titleLabel;
    this.actionButton = actionButton;
    this.practiceLabel = practiceLabel;
    this.challengeLabel = challengeLabel;
    this.resultLabel = resultLabel;
    this.requirementLabel = requirementLabel;
    this.scoreLabel = scoreLabel;
    this.containerLayout = containerLayout;
  }

  /**
   * Implementations store the score and mark it dirty so the score-driven colors are redone.
   */
  public abstract void setQuizScore(Branded quizScore);
}
