/*
 * Abstract base for a button bar binding that keeps references to three buttons for subclasses and
 * callers.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonBarBaseBinding extends ViewDataBinding {
    public final android.widget.Button firstButton;

    public final android.widget.Button secondButton;

    public final android.widget.Button thirdButton;

    /**
     * The three panel layouts are accepted but not stored; only the last three arguments, the
     * buttons, become fields.
     */
    public ButtonBarBaseBinding(Object bindingComponent, View root, int localFieldCount, android.widget.LinearLayout buttonPanel2, android.widget.FrameLayout buttonPanel3, android.widget.LinearLayout buttonPanel3Buttons, android.widget.Button firstButton, android.widget.Button secondButton, android.widget.Button thirdButton) {
        super(bindingComponent, root, localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }


}
