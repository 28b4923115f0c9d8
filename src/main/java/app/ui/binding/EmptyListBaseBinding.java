package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerio.android.widget.AppCompatContentLoadingProgressBar;

/**
 * Base for a list with an empty state. Only the progress bar is kept, so subclasses can tint it.
 */
public abstract class EmptyListBaseBinding extends ViewDataBinding {
    public final AppCompatContentLoadingProgressBar progressBar;


    public EmptyListBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView emptyText, AppCompatContentLoadingProgressBar progressBar, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
    }
}
