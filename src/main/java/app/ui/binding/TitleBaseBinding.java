/*
 * Abstract data-binding base for a title bar that keeps the label and container, and declares a
 * text variable whose setter subclasses implement.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitleBaseBinding extends ViewDataBinding {

    /**
     * Nothing in this class assigns it; it stays null until some code sets it.
     */
    public CharSequence text;

    public final TextView label;
    public final LinearLayout container;

    public TitleBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView btnLeft, TextView content, ImageView iconStart, TextView contentInProgress, ImageView iconEnd, TextView dailyContent, TextView label, LinearLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.label = label;
        this.container = container;
    }

    public abstract void setText(CharSequence text);
}
