/*
 * Abstract base for a list screen binding. Its constructor passes the component, root and local
 * field count to ViewDataBinding, and the class holds no view fields of its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerio.android.widget.CustomTextView;

public abstract class ConstraintListBaseBinding extends ViewDataBinding {

    public ConstraintListBaseBinding(Object bindingComponent, View root, int localFieldCount,
            CustomTextView internalEmpty, FrameLayout listContainer, LinearLayout progressContainer,
            RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
    }
}
