/*
 * Base binding that accepts a content frame and a progress container but stores neither. It only
 * forwards the component, root and field count to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ContentBindingBase extends ViewDataBinding {

    public ContentBindingBase(Object bindingComponent, View root, int localFieldCount, FrameLayout contentContainer, LinearLayout progressContainer) {
        super(bindingComponent, root, localFieldCount);
    }
}
