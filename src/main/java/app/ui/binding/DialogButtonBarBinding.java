/*
 * Binds a dialog layout with three buttons. The constructor looks up seven views, passes six to
 * ButtonBarBaseBinding, keeps the root ClipChildView as dialogContainer, and schedules an initial
 * pass. invalidateAll, hasPendingBindings and executeBindings share dirtyFlags under the instance
 * lock. When bit 1 is set, executeBindings gives each of the three buttons the same pair of color
 * codes, C3a and C3b.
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

import com.pelneria.android.surge9.widget.ClipChildView;
import com.swissvbs.asco.reinforce.R;

public class DialogButtonBarBinding extends ButtonBarBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final ClipChildView dialogContainer;

    static {
        // Only slots 4, 5 and 6 are found by id. Slots 0 to 3 hold the root and the three buttons.
        sViewsWithIds.put(R.id.dialogContainer, 4);
        sViewsWithIds.put(R.id.customContentContainer, 5);
        sViewsWithIds.put(R.id.buttonBar, 6);
    }

    /**
     * @param root The root view of the layout for this binding.
     */
    public DialogButtonBarBinding(DataBindingComponent bindingComponent, View root) {
        // The count 7 covers slots 0 to 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DialogButtonBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the base constructor: button bar 6, custom content 5, dialog container
        // 4, then the buttons from slots 2, 1 and 3 in that order.
        super(bindingComponent,
                root,
                0,
                (LinearLayout) bindings[6],
                (FrameLayout) bindings[5],
                (LinearLayout) bindings[4],
                (android.widget.Button) bindings[2],
                (android.widget.Button) bindings[1],
                (android.widget.Button) bindings[3]);
        dialogContainer = (ClipChildView) bindings[0];
        dialogContainer.setTag(null);
        // The three button fields are already set by the super call, so their lookup tags can be
        // cleared here.
        firstButton.setTag(null);
        secondButton.setTag(null);
        thirdButton.setTag(null);
        // Registers this binding on the root view so the library can look it up from there.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Sets bit 1 and requests a rebind, so the buttons are styled once without any caller
        // invalidating.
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
            // The mask is taken and zeroed under the lock. Styling runs after the lock is
            // released.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 1) != 0) {
            // All three buttons receive identical arguments. A per-button color must therefore be
            // set on each of these calls.
            BrandingBindingAdapter.companion.apply(this.firstButton, ColorCode.C3a, ColorCode.C3b, null);

            BrandingBindingAdapter.companion.apply(this.secondButton, ColorCode.C3a, ColorCode.C3b, null);
            BrandingBindingAdapter.companion.apply(this.thirdButton, ColorCode.C3a, ColorCode.C3b, null);

        }
    }

    /**
     * Starts at -1 (all bits set). The constructor's invalidateAll then sets it to 1.
     */
    public long dirtyFlags = -1;
}
