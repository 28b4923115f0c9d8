/*
 * Base binding that takes two labels, a progress bar, an icon, a caption and a container. Only the
 * progress bar is kept as a field, and the other five arguments are accepted and not stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ProgressBindingBase extends ViewDataBinding {

    public final com.drarerio.android.widget.AppCompatProgressBar progressBar;

    public ProgressBindingBase(Object bindingComponent, View root, int localFieldCount, android.widget.TextView leadingLabel, com.drarerio.android.widget.AppCompatProgressBar progressBar, android.widget.TextView trailingLabel, android.widget.ImageView icon, android.widget.TextView caption, LinearLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
    }
}
