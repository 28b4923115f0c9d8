/*
 * Base for a change-password layout binding. It takes nine views but stores only the first button
 * and the progress bar as fields. The cancel button, form, the three password fields and both
 * containers are accepted and not kept.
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

public abstract class ChangePasswordBaseBinding extends ViewDataBinding {

    public final Button button;

    public final AppCompatContentLoadingProgressBar progressBar;

    /**
     * Subclasses must pass arguments in this order: button, cancel button, form, progress bar,
     * old, new and confirm fields, content container, progress container.
     */
    public ChangePasswordBaseBinding(Object bindingComponent, View root, int localFieldCount, Button button, Button cancelButton, LinearLayout formContainer, AppCompatContentLoadingProgressBar progressBar, EditText oldPasswordField, EditText newPasswordField, EditText confirmPasswordField, RelativeLayout contentContainer, CoordinatorLayout progressContainer) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.progressBar = progressBar;
    }
}
