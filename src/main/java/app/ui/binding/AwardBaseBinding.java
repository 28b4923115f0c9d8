/*
 * Abstract base for an award row binding that holds the container and description view, plus a
 * message variable that subclasses apply through setMessage.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AwardBaseBinding extends ViewDataBinding {
    public final android.widget.LinearLayout container;

    public final android.widget.TextView descriptionView;
    public CharSequence message;

    /**
     * Of the five views passed, only container and descriptionView are stored as fields.
     */
    public AwardBaseBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView awardName, android.widget.LinearLayout container, android.widget.TextView description, android.widget.TextView descriptionView, com.drarerio.android.widget.StateImageView icon) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.descriptionView = descriptionView;
    }

    public abstract void setMessage(CharSequence message);

}
