/*
 * Abstract base for a binding that pairs a progress bar with a text. Its constructor passes the
 * component, root and local field count to ViewDataBinding and keeps the progress bar as a public
 * field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.drarerio.android.widget.AppCompatProgressBar;

public abstract class ProgressTextBaseBinding extends ViewDataBinding {

    public final AppCompatProgressBar progressBar;

    public ProgressTextBaseBinding(Object bindingComponent, View root, int localFieldCount,
            AppCompatProgressBar progressBar, TextView progressText) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
    }
}
