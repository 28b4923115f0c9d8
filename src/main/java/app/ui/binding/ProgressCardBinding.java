/*
 * Abstract data-binding base for a progress card. The constructor receives the card's views and
 * keeps the title, the subtitle, the labels, the icon, the badge and the progress bar as fields.
 * The bound progress value is held in mProgress and changed through setProgress.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.drarerio.android.widget.AppCompatProgressBar;

public abstract class ProgressCardBinding extends ViewDataBinding {
  public final ImageView badge;

  public final TextView countLabel;

  public final TextView favoritesLabel;

  public final ImageView icon;

  public final AppCompatProgressBar progressBar;

  public final TextView statusLabel;

  public final TextView subtitle;

  public final TextView title;

  /**
   * Float passed unchanged to the progress text of both subtitles by ProgressCardBindingImpl; no
   * range is checked here.
   */
  public float mProgress;

  /**
   * Argument order must match the slot casts in ProgressCardBindingImpl's private constructor.
   */
  public ProgressCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, Guideline actionBarSizeGuideline, LinearLayout dailyTipRow, TextView subtitle,
      FrameLayout fragmentArea, ImageView launchPad, AppCompatProgressBar progressBar,
      TextView favoritesLabel, TextView countLabel, ImageView icon, TextView statusLabel,
      ImageView badge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.subtitle = subtitle;
    this.progressBar = progressBar;
    this.favoritesLabel = favoritesLabel;
    this.countLabel = countLabel;
    this.icon = icon;
    this.statusLabel = statusLabel;
    this.badge = badge;
  }

  /**
   * Implementations store the value and mark it dirty, so only the progress text is refreshed.
   */
  public abstract void setProgress(float progress);
}
