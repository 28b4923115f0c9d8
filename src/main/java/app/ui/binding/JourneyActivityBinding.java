/*
 * Declares the binding for a journey activity screen. Its layout covers a header and progress
 * area, a navigation row, a learning resource area with a play view, and a knowledge-check flow
 * with previous, next, submit, share and fullscreen controls. It also includes a description area
 * and a message tooltip. The constructor receives all these views but keeps only five as final
 * fields: three plain views named as dividers, the activity progress bar and the knowledge-check
 * submit button.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.pelneria.android.surge9.script.widget.ScalablePlayView;
import com.drarerio.android.widget.AppCompatProgressBar;
import com.drarerio.android.widget.ZoomableImageView;

public abstract class JourneyActivityBinding extends ViewDataBinding {

  /**
   * Holds the constructor's divider argument.
   */
  public final View headerDivider;
  /**
   * Holds the constructor's navigationDivider argument.
   */
  public final View progressDivider;
  /**
   * Holds the constructor's learningDivider argument.
   */
  public final View footerDivider;
  public final AppCompatProgressBar activityProgressBar;
  /**
   * Holds knowledgeCheckSubmitButton; the previous, next, OK and cancel buttons are not kept.
   */
  public final Button submitButton;

  /**
   * Only the five arguments copied below outlive construction; every other view reaches this class
   * only as a parameter.
   */
  public JourneyActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView activityTitleText, TextView progressPercentText, LinearLayout footerContainer,
      FrameLayout headerContainer, View divider, TextView progressStateText,
      TextView headerHintText,
      TextView headerTitleText,
      LinearLayout navigationDetailContainer,
      View navigationDivider,
      TextView pageCounterText,
      ImageButton backButton,
      ImageButton forwardButton,
      LinearLayout navigationContainer,
      TextView informationButton,
      ConstraintLayout learningHeading,
      TextView learningTitleText,
      TextView learningDescriptionText,
      FrameLayout learningResourceContainer,
      ScalablePlayView scalablePlayContainer,
      Button resourceActionButton,
      View learningDivider, FrameLayout playViewContainer,
      AppCompatProgressBar activityProgressBar,
      TextView knowledgeCheckBodyText,
      ImageView knowledgeCheckIcon,
      ZoomableImageView knowledgeCheckImage,
      ImageButton knowledgeCheckExpandButton,
      TextView knowledgeCheckTitleText,
      LinearLayout knowledgeCheckControlContainer,
      Button knowledgeCheckCancelButton,
      Button knowledgeCheckOkButton,
      LinearLayout knowledgeCheckResponseDetailContainer,
      ConstraintLayout knowledgeCheckFullscreenContainer,
      Space knowledgeCheckHeaderSpacer,
      Button knowledgeCheckPreviousButton,
      Button knowledgeCheckNextButton,
      Button knowledgeCheckSubmitButton,
      LinearLayout knowledgeCheckResponseSelectionContainer,
      TextView knowledgeCheckTooltipText,
      LinearLayout knowledgeCheckTooltipContainer,
      ImageButton knowledgeCheckShareAllButton,
      ImageButton knowledgeCheckShareCompleteButton,
      TextView incorrectResponseCountText,
      LinearLayout knowledgeCheckCompleteContainer,
      TextView knowledgeCheckTooltipLabelText,
      ImageButton knowledgeCheckTooltipButton,
      ImageButton knowledgeCheckExpandFullscreenButton, Button knowledgeCheckCloseButton,
      NestedScrollView descriptionContentContainer,
      TextView descriptionResponseText,
      EditText descriptionDetailsText,
      EditText knowledgeCheckFirstNameInput,
      TextView messageTooltipText,
      ConstraintLayout messageTooltipContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerDivider = divider;
    this.progressDivider = navigationDivider;
    this.footerDivider = learningDivider;
    this.activityProgressBar = activityProgressBar;
    this.submitButton = knowledgeCheckSubmitButton;
  }

}
