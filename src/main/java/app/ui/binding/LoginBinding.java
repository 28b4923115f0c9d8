/*
 * Abstract data-binding base for the login screen. Its constructor receives the inflated form
 * views, buttons, logo, containers and progress bar, and keeps only the progress bar as a field,
 * which LoginBindingImpl tints.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pelneria.android.surge9.widget.PreconditionEditText;
import com.drarerio.android.widget.AppCompatProgressBar;

public abstract class LoginBinding extends ViewDataBinding {
  public final AppCompatProgressBar progressBar;

  /**
   * Argument order must match the slot casts in LoginBindingImpl's private constructor.
   */
  public LoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PreconditionEditText email, Button login, RelativeLayout loginContainer, ImageView logo,
      PreconditionEditText password, AppCompatProgressBar progressBar, TextView register,
      TextView resetPassword, FrameLayout wholeLoginSection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
  }
}
