/*
 * Binds a tab layout that has no binding expressions: the tab strip and pager are found by ID and
 * handed to the base constructor, and executeBindings only clears the dirty bit. The bit still
 * drives hasPendingBindings, so the binding reports pending work between invalidateAll and the
 * next pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.swissvbs.asco.reinforce.R;

public class TabsBinding extends TabPagerBaseBinding {
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;
    public final LinearLayout rootView;

    static {
        SparseIntArray n0 = new SparseIntArray();
        viewsWithIds = n0;
        n0.put(R.id.tabs, 1);
        // Slot 0 is the root, taken from its binding tag, so three slots are mapped; the pager is
        // slot 2 and is passed first to the base constructor.
        n0.put(R.id.pager, 2);
    }

    public TabsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private TabsBinding(DataBindingComponent bindingComponent, View root, Object[] objs) {
        super(bindingComponent, root, 0,
                (ViewPager) objs[2], (TabLayout) objs[1]);
        this.dirtyFlags = -1L;
        this.rootView = (LinearLayout) objs[0];
        this.rootView.setTag(null);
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
    public void executeBindings() {
        // Nothing is bound, but the flag must still be cleared, or hasPendingBindings would keep
        // returning true.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
