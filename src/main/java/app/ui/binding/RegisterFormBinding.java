/*
 * Declares the binding for a registration form with first name, last name, email and registration
 * code fields, a loading container and a message placeholder. Only the primary and secondary
 * buttons and the content-loading progress bar are kept as final fields. The inputs, form layout
 * and containers are passed in but not stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.drarerio.android.widget.AppCompatContentLoadingProgressBar;

public abstract class RegisterFormBinding extends ViewDataBinding {

  public final Button primaryButton;
  public final Button secondaryButton;
  public final AppCompatContentLoadingProgressBar loadingBar;

  public RegisterFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button primaryButton, Button secondaryButton,
      AppCompatContentLoadingProgressBar loadingBar, EditText emailField, EditText firstNameField,
      EditText lastNameField, EditText registrationCodeField, RelativeLayout loadingContainer,
      CoordinatorLayout messagePlaceHolder, LinearLayout registerForm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.loadingBar = loadingBar;
  }

}
