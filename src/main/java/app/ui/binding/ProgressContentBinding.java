/*
 * Binds a content area that can show a loading indicator. Four views are looked up: the content
 * frame and progress container go to ContentBindingBase, and the root frame and progress bar are
 * stored here. dirtyFlags is set to 1 at construction and taken and cleared in executeBindings.
 * When bit 1 is set, the progress bar gets color code C2b.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.drarerio.android.widget.AppCompatContentLoadingProgressBar;
import com.swissvbs.asco.reinforce.R;

public class ProgressContentBinding extends ContentBindingBase {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Slot 0, the root frame.
     */
    public final FrameLayout container;

    /**
     * Slot 1. This is the only view branded in executeBindings.
     */
    public final com.drarerio.android.widget.AppCompatContentLoadingProgressBar progressBar;

    static {
        // Only the progress and content containers are found by id. Slots 0 and 1 are not.
        sViewsWithIds.put(R.id.progressContainer, 2);
        sViewsWithIds.put(R.id.contentContainer, 3);
    }

    /**
     * @param root The root view of the layout for this binding.
     */
    public ProgressContentBinding(DataBindingComponent bindingComponent, View root) {
        // The count 4 covers slots 0 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ProgressContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base receives the content frame (3) and progress container (2) but stores neither.
        super(bindingComponent, root, 0, (FrameLayout) bindings[3], (LinearLayout) bindings[2]);
        container = (FrameLayout) bindings[0];
        // Each view kept here has its lookup tag cleared right after assignment.
        container.setTag(null);
        progressBar = (AppCompatContentLoadingProgressBar) bindings[1];
        progressBar.setTag(null);
        // Registers this binding on the root so the library can return it for that view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // The field initializer has already run, so this sets dirtyFlags from -1 to 1 and requests
        // a rebind.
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
            // The read and reset happen in one locked step, so a flag set during branding survives
            // for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Bit 1 is the only flag set by invalidateAll and the only one tested here.
        if ((dirtyFlags & 1) != 0) {
            BrandingBindingAdapter.companion.apply(this.progressBar, ColorCode.C2b);
        }
    }

    /**
     * Starts at -1 (all bits set) and is overwritten by the constructor.
     */
    public long dirtyFlags = -1;
}
