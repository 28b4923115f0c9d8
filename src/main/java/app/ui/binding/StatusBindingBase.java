/*
 * Base binding that keeps the title view and the container from the four views it is given. The
 * icon and caption are accepted but not stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class StatusBindingBase extends ViewDataBinding {

    public final android.widget.TextView titleView;

    public final LinearLayout container;

    public StatusBindingBase(Object bindingComponent, View root, int localFieldCount, android.widget.TextView titleView, android.widget.ImageView icon, android.widget.TextView caption, LinearLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.container = container;
    }
}
