/*
 * Declares a binding for a description panel that keeps the title text and the content layout. It
 * also holds a CharSequence description field that subclasses set through setDescription. The
 * three buttons and their tooltips are passed to the constructor but not kept.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DescriptionBinding extends ViewDataBinding {

  public final TextView titleText;
  public final LinearLayout contentLayout;
  public CharSequence description;

  public DescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView actionButton, TextView actionButtonTooltip, ImageView detailButton,
      TextView detailButtonTooltip, ImageView launchScriptButton,
      TextView launchScriptButtonTooltip, TextView titleText, LinearLayout contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.contentLayout = contentLayout;
  }

  public abstract void setDescription(CharSequence description);
}
