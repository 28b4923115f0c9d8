/*
 * Binds a RecyclerView screen with a loading indicator. Three views are looked up: the progress
 * bar and recycler go to ProgressRecyclerBindingBase, and the root frame is kept here. The
 * constructor clears tags, registers the binding on the root, and sets dirtyFlags to 1.
 * executeBindings then takes and clears the mask and brands the progress bar with C2b.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.swissvbs.asco.reinforce.R;

public class ProgressRecyclerBinding extends ProgressRecyclerBindingBase {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Slot 0, the root frame. The base has no parameter for it.
     */
    public final FrameLayout container;

    static {
        // Only the recycler (slot 2) is found by id. Slots 0 and 1 are not.
        sViewsWithIds.put(R.id.recyclerView, 2);
    }

    /**
     * @param root The root view of the layout for this binding.
     */
    public ProgressRecyclerBinding(DataBindingComponent bindingComponent, View root) {
        // The count 3 covers slots 0 to 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ProgressRecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The progress bar (slot 1) is stored by the base. The recycler (slot 2) is passed but not
        // stored there.
        super(bindingComponent, root, 0, (com.drarerio.android.widget.AppCompatContentLoadingProgressBar) bindings[1], (RecyclerView) bindings[2]);
        container = (FrameLayout) bindings[0];
        container.setTag(null);
        // progressBar is the base field already assigned by the super call.
        progressBar.setTag(null);
        // Lets the library find this binding from the root view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Sets bit 1 after the field initializer, so the first pass brands the progress bar.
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
            // The mask is zeroed under the lock before the apply call runs.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only bit 1 matters. Any other bits present are ignored.
        if ((dirtyFlags & 1) != 0) {
            BrandingBindingAdapter.companion.apply(this.progressBar, ColorCode.C2b);
        }
    }

    /**
     * The initial -1 is replaced by 1 in the constructor.
     */
    public long dirtyFlags = -1;
}
