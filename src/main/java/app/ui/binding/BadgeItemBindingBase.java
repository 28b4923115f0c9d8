/*
 * Holds the views of the badge item layout for subclasses. Of the five views passed in, only the
 * container frame is stored, and the others are accepted and dropped.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class BadgeItemBindingBase extends ViewDataBinding {

    public final FrameLayout container;

    public BadgeItemBindingBase(Object bindingComponent, View root, int localFieldCount, android.widget.TextView badge, FrameLayout container, LinearLayout contentContainer, android.widget.ImageView icon, android.widget.TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
    }
}
