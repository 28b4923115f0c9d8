/*
 * Abstract data-binding base whose constructor takes a button layout's views but keeps none of
 * them. Only the binding component, root view and local field count reach ViewDataBinding, so no
 * view is reachable through this class.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonBaseBinding extends ViewDataBinding {

    public ButtonBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, Button btnFooterLeft, ConstraintLayout footer, ConstraintLayout button, Button buttonMainText, ImageView iconMainButton, Button buttons, Button videoCProgBar, TextView actionText, Button progressText) {
        super(bindingComponent, root, localFieldCount);
    }
}
