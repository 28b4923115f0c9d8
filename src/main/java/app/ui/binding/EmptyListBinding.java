/*
 * Binds an empty-list layout whose dynamic work is tinting the progress bar with ColorCode.C2b.
 * The constructor maps four view slots, passes them to EmptyListBaseBinding, keeps the root
 * FrameLayout and schedules a rebind; executeBindings repeats the tint whenever the single dirty
 * bit is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.drarerio.android.widget.AppCompatContentLoadingProgressBar;
import com.swissvbs.asco.reinforce.R;

public class EmptyListBinding extends EmptyListBaseBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags = -1;
    public final FrameLayout container;

    static {
        sViewsWithIds = new SparseIntArray();
        // The recycler view and empty text are found by id into slots 2 and 3, while slots 0 and 1
        // come from binding tags.
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.emptyText, 3);
    }

    public EmptyListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, sViewsWithIds));
    }

    private EmptyListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (AppCompatContentLoadingProgressBar) bindings[1]
                , (RecyclerView) bindings[2]
        );
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        // Only the tagged views have their tag cleared; the id-mapped recycler view and text keep
        // whatever tag the layout gave them.
        this.progressBar.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding can return it later.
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
            BrandingBindingAdapter.companion.applyTint(this.progressBar, ColorCode.C2b);
        }
    }
}
