/*
 * Declares a binding over an icon container frame. The constructor receives the state image, the
 * container and a title text, and keeps only the container as a final field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.drarerio.android.widget.StateImageView;

public abstract class IconContainerBinding extends ViewDataBinding {

  public final FrameLayout iconContainer;

  public IconContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StateImageView iconImage, FrameLayout iconContainer, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconContainer = iconContainer;
  }

}
