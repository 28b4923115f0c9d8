/*
 * Binds a list layout that shows a fixed message above its recycler view. Construction maps three
 * slots: the root LinearLayout and the message come from binding tags, and the recycler view is
 * found by id. It then schedules a rebind, and executeBindings sets the message text whenever the
 * dirty bit is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.terms.TermsBindingAdapter;

import com.swissvbs.asco.reinforce.R;

public class ListMessageBinding extends ListBaseBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1, so a binding is pending from construction.
     */
    public long dirtyFlags = -1;
    public final TextView message;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 2);
    }

    public ListMessageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, sViewsWithIds));
    }

    private ListMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (RecyclerView) bindings[2]
        );
        // container is the base class's field, here the root LinearLayout from slot 0.
        this.container.setTag(null);
        this.message = (TextView) bindings[1];
        this.message.setTag(null);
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
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // The string is resolved through the message view's own resources at each rebind and
            // handed to TermsBindingAdapter rather than set directly on the view.
            TermsBindingAdapter.companion.setText(this.message, this.message.getResources().getString(R.string.message_b038));
        }
    }
}
