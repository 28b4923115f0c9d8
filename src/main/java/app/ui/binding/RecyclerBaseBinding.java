/*
 * Abstract base for a recycler fragment binding that keeps the outer FrameLayout as container.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class RecyclerBaseBinding extends ViewDataBinding {
    public final android.widget.FrameLayout container;

    /**
     * internalEmpty, listContainer, progressContainer and recyclerView are accepted but not kept
     * as fields here.
     */
    public RecyclerBaseBinding(Object bindingComponent, View root, int localFieldCount, android.widget.FrameLayout container, com.drarerio.android.widget.CustomTextView internalEmpty, android.widget.FrameLayout listContainer, android.widget.LinearLayout progressContainer, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
    }


}
