/*
 * Abstract data-binding base for a toolbar with a progress bar. The constructor receives the root
 * row, navigation button, progress bar, logo, title, icon and subtitle, and keeps only the icon
 * image and the progress bar as fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.drarerio.android.widget.AppCompatProgressBar;

public abstract class ToolbarProgressBinding extends ViewDataBinding {
  public final ImageView iconImage;

  public final AppCompatProgressBar progressBar;

  public ToolbarProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout toolbarRoot, ImageButton navigationButton, AppCompatProgressBar progressBar,
      ImageView logoImage, TextView titleText, ImageView iconImage, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.iconImage = iconImage;
  }
}
