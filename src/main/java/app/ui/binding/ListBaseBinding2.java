/*
 * Abstract base for a list screen binding whose root is a FrameLayout. Its constructor passes the
 * component, root and local field count to ViewDataBinding and stores the emptyContainer frame as
 * a public field for subclasses and callers.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerio.android.widget.CustomTextView;

public abstract class ListBaseBinding2 extends ViewDataBinding {

    public final FrameLayout emptyContainer;

    public ListBaseBinding2(Object bindingComponent, View root, int localFieldCount,
            CustomTextView internalEmpty, FrameLayout emptyContainer, FrameLayout listContainer,
            LinearLayout progressContainer, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.emptyContainer = emptyContainer;
    }
}
