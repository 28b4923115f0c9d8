/*
 * Binds a badge item layout. The constructor looks up six views, passes five of them to
 * BadgeItemBindingBase, keeps the root frame as container3, and then schedules a first pass.
 * invalidateAll, hasPendingBindings and executeBindings share the dirtyFlags mask and read or
 * write it under the instance lock. executeBindings takes and clears the mask, and when bit 1 was
 * set it applies color code C2b to the container.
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

import com.swissvbs.asco.reinforce.R;

public class BadgeItemBinding extends BadgeItemBindingBase {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps layout view ids to array slots 2 to 5. Slots 0 and 1 are not found by id.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final FrameLayout container3;

    static {
        sViewsWithIds.put(R.id.contentContainer, 2);
        sViewsWithIds.put(R.id.icon, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.badge, 5);
    }

    /**
     * @param root The root view of the layout for this binding.
     */
    public BadgeItemBinding(DataBindingComponent bindingComponent, View root) {
        // The count 6 sizes the array that mapBindings fills, one entry for each slot index 0 to 5
        // read below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private BadgeItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match the base constructor's parameters: badge 5, container 1,
        // content 2, icon 3, title 4.
        super(bindingComponent,
                root,
                0,
                (android.widget.TextView) bindings[5],
                (FrameLayout) bindings[1],
                (LinearLayout) bindings[2],
                (android.widget.ImageView) bindings[3],
                (android.widget.TextView) bindings[4]);
        // The container field is set by the super call above, so its lookup tag can be cleared
        // here.
        container.setTag(null);
        // Slot 0 is the root frame. The base does not take it, so this class keeps it.
        container3 = (FrameLayout) bindings[0];
        container3.setTag(null);
        // Storing this binding on the root lets the data binding library find the binding again
        // from the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Instance field initializers run before this constructor body, so this call replaces the
        // initial -1 with 1.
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
            // Copy and clear under the lock, then apply outside it. If an invalidateAll lands
            // after the clear, its bit stays set for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 1) != 0) {
            BrandingBindingAdapter.companion.apply(this.container, ColorCode.C2b, null);

        }
    }

    /**
     * Every bit is set at first. The constructor then narrows the value to 1, the only bit
     * executeBindings tests.
     */
    public long dirtyFlags = -1;
}
