package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.drarerio.android.widget.AppCompatProgressBar;

/**
 * Keeps only the progress bar; the label is accepted but not stored.
 */
public abstract class ProgressBaseBinding extends ViewDataBinding {

    public final AppCompatProgressBar progress;

    public ProgressBaseBinding(Object bindingComponent, View root, int localFieldCount, AppCompatProgressBar progress, TextView progressLabel) {
        super(bindingComponent, root, localFieldCount);
        this.progress = progress;
    }
}
