/*
 * Declares the binding type for an activity-state screen. It holds typed references to five views
 * of the inflated layout and a Branded view model, and leaves setViewModel to a subclass. The
 * constructor receives fifteen views after the three base arguments but stores only the header
 * title, activity title, options layout, root layout and details button.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.course.model.Branded;

public abstract class ActivityStateBinding extends ViewDataBinding {

  public final TextView headerTitle;
  public final TextView activityTitle;
  public final LinearLayout optionsLayout;
  public final FrameLayout rootLayout;
  public final Button detailsButton;
  /**
   * Plain mutable field, not final. ActivityStateBindingImpl writes it in setViewModel and reads
   * it in executeBindings; it may be null.
   */
  public Branded viewModel;

  public ActivityStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headerTitle, TextView activityProgressText, ImageView activityStateIcon,
      TextView activityStateText, TextView activityTitle,
      TextView attemptsLeftText, FrameLayout childFragmentArea,
      ScrollView descriptionScrollView, ImageView headerBackground, LinearLayout headerLayout,
      FrameLayout mainOptions, ImageView moreDetailsArrow,
      LinearLayout optionsLayout,
      FrameLayout rootLayout,
      Button detailsButton) {
    super(_bindingComponent, _root, _localFieldCount);

    this.headerTitle = headerTitle;
    this.activityTitle = activityTitle;
    this.optionsLayout = optionsLayout;
    this.rootLayout = rootLayout;
    this.detailsButton = detailsButton;
  }

  public abstract void setViewModel(Branded viewModel);
}
