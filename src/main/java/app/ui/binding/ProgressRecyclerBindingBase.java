/*
 * Base binding that stores the content-loading progress bar for subclasses. The RecyclerView is
 * accepted but not kept, and the component, root and field count go straight to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ProgressRecyclerBindingBase extends ViewDataBinding {

    public final com.drarerio.android.widget.AppCompatContentLoadingProgressBar progressBar;

    public ProgressRecyclerBindingBase(Object bindingComponent, View root, int localFieldCount, com.drarerio.android.widget.AppCompatContentLoadingProgressBar progressBar, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
    }
}
