/*
 * Binds the change-password screen: a FrameLayout root with a form of three password fields, a
 * submit button, a progress bar, and loading and message areas. A static map gives each view with
 * an id its slot in the eleven-entry bindings array. The public constructor fills that array with
 * mapBindings. The private one passes nine views to ChangePasswordBaseBinding, keeps the frame and
 * form container itself, clears tags and registers on the root. invalidateAll marks bit 0x01 and
 * schedules a rebind, and executeBindings then applies branding colours to the button and progress
 * bar.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.drarerio.android.widget.AppCompatContentLoadingProgressBar;
import com.swissvbs.asco.reinforce.R;

public class ChangePasswordFragmentBinding extends ChangePasswordBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 4 to 10; slots 0 to 3 are not listed and are filled from the layout's
     * binding tags.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.change_password_form, 4);
        sViewsWithIds.put(R.id.input_password, 5);
        sViewsWithIds.put(R.id.input_new_password, 6);
        sViewsWithIds.put(R.id.input_confirm_password, 7);
        sViewsWithIds.put(R.id.btn_change_password, 8);
        sViewsWithIds.put(R.id.loading, 9);
        sViewsWithIds.put(R.id.messagePlaceHolder, 10);
    }

    public final FrameLayout container;
    public final LinearLayout formContainer;

    /**
     * Starts at -1 so every bit counts as dirty until invalidateAll in the constructor sets it to
     * 0x01.
     */
    public long dirtyFlags = -1;

    public ChangePasswordFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // 11 is the array length, slots 0 to 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    // Receives the views mapped once by the public constructor.
    private ChangePasswordFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional, so their order must match the base constructor's parameters;
        // slot numbers come from the map above, for example R.id.btn_change_password is slot 8.
        super(bindingComponent, root, 0,
                (Button) bindings[2],
                (Button) bindings[8],
                (LinearLayout) bindings[4],
                (AppCompatContentLoadingProgressBar) bindings[3],
                (EditText) bindings[7],
                (EditText) bindings[6],
                (EditText) bindings[5],
                (RelativeLayout) bindings[9],
                (CoordinatorLayout) bindings[10]);
        this.container = (FrameLayout) bindings[0];
        this.formContainer = (LinearLayout) bindings[1];

        // Tags on these views are reset to null once the references are held.
        this.button.setTag(null);
        this.progressBar.setTag(null);
        this.container.setTag(null);
        this.formContainer.setTag(null);

        // Registers this binding on the root so the data binding library can look it up from that
        // view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {

        long dirtyFlags;
        // Taking and zeroing the bits together under the lock keeps a flag raised during the run
        // for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Bit 0x01 is set only by invalidateAll; the button gets ColorCode.C3a and C3b, and the
        // progress bar gets C2b.
        if ((dirtyFlags & 0x01L) != 0) {
            BrandingBindingAdapter.Companion.setColors(this.button, ColorCode.C3a, ColorCode.C3b, null);
            BrandingBindingAdapter.Companion.setColors(this.progressBar, ColorCode.C2b);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x01L;
        }
        requestRebind();
    }
}
