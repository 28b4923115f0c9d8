/*
 * Abstract base for a checklist row binding. Its constructor passes the component, root and local
 * field count to ViewDataBinding and exposes the title view and root layout as public fields.
 * setSubtitle is left for subclasses to implement.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ChecklistItemBaseBinding extends ViewDataBinding {

    public final TextView titleView;

    public final LinearLayout rootLayout;

    /**
     * Public field, null until a subclass's setSubtitle stores a value.
     */
    public CharSequence subtitle;

    public ChecklistItemBaseBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView completedIcon, TextView completedText, ImageView inProgressIcon,
            TextView inProgressText, ImageView lockedIcon, TextView lockedText, TextView titleView,
            LinearLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.rootLayout = rootLayout;
    }

    public abstract void setSubtitle(CharSequence subtitle);
}
