/*
 * Abstract binding base for a list layout that forwards the binding component, root and field
 * count to ViewDataBinding and keeps only the LinearLayout container for subclasses.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListBaseBinding extends ViewDataBinding {
    public final LinearLayout container;


    public ListBaseBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout container, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
    }
}
