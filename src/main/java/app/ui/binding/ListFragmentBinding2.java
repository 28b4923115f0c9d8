/*
 * Binds a list screen with a loading indicator. Six views are looked up: four go to
 * ListLayoutBindingBase, which stores none of them, and the root frame and progress bar are kept
 * as fields here. The dirtyFlags cycle works as follows. The constructor sets bit 1 and requests a
 * rebind. executeBindings then takes and clears the mask under the lock and brands the progress
 * bar with C2b.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.drarerio.android.widget.AppCompatContentLoadingProgressBar;
import com.swissvbs.asco.reinforce.R;

public class ListFragmentBinding2 extends ListLayoutBindingBase {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Slot 0, the root frame.
     */
    public final FrameLayout container;

    /**
     * Slot 1. This is the only view executeBindings styles.
     */
    public final AppCompatContentLoadingProgressBar progressBar;

    static {
        // Slots 2 to 5 are found by id, and slots 0 and 1 are not.
        sViewsWithIds.put(R.id.progressContainer, 2);
        sViewsWithIds.put(R.id.listContainer, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
        sViewsWithIds.put(R.id.internalEmpty, 5);
    }

    /**
     * @param root The root view of the layout for this binding.
     */
    public ListFragmentBinding2(DataBindingComponent bindingComponent, View root) {
        // The count 6 covers slots 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ListFragmentBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base receives empty view 5, list frame 3, progress container 2 and recycler 4, but
        // keeps no references. None of these views is reachable through this binding's fields.
        super(bindingComponent, root, 0, (com.drarerio.android.widget.CustomTextView) bindings[5], (FrameLayout) bindings[3], (LinearLayout) bindings[2], (RecyclerView) bindings[4]);
        container = (FrameLayout) bindings[0];
        // Each of the two views kept here has its lookup tag cleared right after it is assigned.
        container.setTag(null);
        progressBar = (AppCompatContentLoadingProgressBar) bindings[1];
        progressBar.setTag(null);
        // Lets the library find this binding again from its root view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Runs after the field initializer, so the -1 becomes 1 and the first pass brands the
        // progress bar.
        invalidateAll();
    }

    /**
     * @return Whether there are bindings waiting to be executed
     */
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
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing together under the lock means an invalidation racing with this
            // pass is either seen now or kept for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Bit 1 is the only flag any method here sets or tests.
        if ((dirtyFlags & 1) != 0) {
            BrandingBindingAdapter.companion.apply(this.progressBar, ColorCode.C2b);
        }
    }

    /**
     * Initialized to -1. The constructor sets it to 1, and each executeBindings pass resets it to
     * 0.
     */
    public long dirtyFlags = -1;
}
