/*
 * Abstract data-binding base that keeps the content layout and the status text of a journey view
 * as public final fields that subclasses and callers can reach.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class JourneyBaseBinding extends ViewDataBinding {

    public final LinearLayout content;
    public final TextView status;

    public JourneyBaseBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout content, TextView status) {
        super(bindingComponent, root, localFieldCount);
        this.content = content;
        this.status = status;
    }
}
