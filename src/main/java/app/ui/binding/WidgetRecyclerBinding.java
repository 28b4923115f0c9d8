/*
 * Binds a layout whose only bound content is an included recycler-content layout. mapBindings
 * binds the include and places its ListStateBinding in slot 1, and this binding registers it as a
 * contained child. Invalidation and pending checks are forwarded to the child, and executeBindings
 * clears its own bit before calling on the child.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.swissvbs.asco.reinforce.R;

public class WidgetRecyclerBinding extends BindingBase {
    /**
     * Sized 2 to match the two binding slots; entry 0, the root, records which layout is included
     * and in which slot.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(2);
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;
    public final ListStateBinding recyclerContent;
    public final LinearLayout rootView;

    static {
        // the root layout includes widget_custom_recycler_content as binding 1
        ViewDataBinding.IncludedLayouts includeInfo = includedLayouts;
        String[] layoutNames = {"widget_custom_recycler_content"};
        int[] indexes = {1};
        int[] layoutIds = {R.layout.widget_custom_recycler_content};
        includeInfo.layouts[0] = layoutNames;
        includeInfo.indexes[0] = indexes;
        includeInfo.layoutIds[0] = layoutIds;
        viewsWithIds = null;
    }

    public WidgetRecyclerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds));
    }

    private WidgetRecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] objs) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        this.recyclerContent = (ListStateBinding) objs[1];
        // Registering the child makes its rebind requests go through this binding rather than
        // being scheduled on their own.
        setContainedBinding(this.recyclerContent);
        this.rootView = (LinearLayout) objs[0];
        this.rootView.setTag((Object) null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending child counts as pending here, so the parent is not treated as settled while
        // the included layout still has work.
        if (recyclerContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        recyclerContent.b();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        recyclerContent.invalidateAll();
        requestRebind();
    }
}
