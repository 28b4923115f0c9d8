/*
 * Declares the binding for a journey summary screen. It has an action button, a completion
 * message, description, summary and view-journey texts, and a progress icon, label and text. Five
 * of these views are kept as final fields; the progress views and the title view are accepted but
 * not stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ReinforceJourneyBinding extends ViewDataBinding {

  public final Button actionButton;
  public final TextView completedMessage;
  public final TextView descriptionView;
  public final TextView summaryText;
  public final TextView viewJourneyText;

  public ReinforceJourneyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, TextView completedMessage,
      TextView descriptionView,
      ImageView progressIcon,
      TextView progressLabel,
      TextView progressText,
      TextView summaryText, TextView titleView,
      TextView viewJourneyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.completedMessage = completedMessage;
    this.descriptionView = descriptionView;
    this.summaryText = summaryText;
    this.viewJourneyText = viewJourneyText;
  }

}
