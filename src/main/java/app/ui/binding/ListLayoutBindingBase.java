/*
 * Base binding for a list layout. It receives an empty-state text view, a list frame, a progress
 * container and a RecyclerView, but stores none of them and forwards only the component, root and
 * field count.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListLayoutBindingBase extends ViewDataBinding {

    public ListLayoutBindingBase(Object bindingComponent, View root, int localFieldCount, com.drarerio.android.widget.CustomTextView emptyView, FrameLayout listContainer, LinearLayout progressContainer, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
    }
}
