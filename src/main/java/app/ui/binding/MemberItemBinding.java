/*
 * Binds one member row. All six looked-up views go to MemberItemBindingBase, which keeps the
 * status container and the progress bar. The constructor clears the tags on those two, registers
 * the binding on the root, and sets dirtyFlags to 1. executeBindings later takes and clears the
 * mask and brands the progress bar with C2b.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.swissvbs.asco.reinforce.R;

public class MemberItemBinding extends MemberItemBindingBase {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Avatar, name, quiz status and progress text are found by id in slots 2 to 5.
        sViewsWithIds.put(R.id.member_avatar, 2);
        sViewsWithIds.put(R.id.member_name, 3);
        sViewsWithIds.put(R.id.quiz_status, 4);
        sViewsWithIds.put(R.id.progress_text, 5);
    }

    /**
     * @param root The root view of the layout for this binding.
     */
    public MemberItemBinding(DataBindingComponent bindingComponent, View root) {
        // The count 6 covers slots 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MemberItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the base parameters: avatar 2, name 3, status container 0, progress bar 1,
        // progress text 5, quiz status 4. Slots 0 and 1 are the two not in sViewsWithIds.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[2], (android.widget.TextView) bindings[3], (LinearLayout) bindings[0], (com.drarerio.android.widget.AppCompatProgressBar) bindings[1], (android.widget.TextView) bindings[5], (LinearLayout) bindings[4]);
        // Both fields are base fields already set by the super call.
        statusContainer.setTag(null);
        progressBar.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Sets bit 1 after the field initializer has run, so the progress bar is branded on the
        // first pass.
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
            dirtyFlags = this.dirtyFlags;
            // The mask is cleared while the lock is held. Branding runs after the lock is
            // released.
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 1) != 0) {
            // The progress bar is the only view branded. Other views in the row keep their layout
            // styling.
            BrandingBindingAdapter.companion.apply(this.progressBar, ColorCode.C2b);
        }
    }

    /**
     * The starting -1 is replaced by the constructor's invalidateAll before any pass reads it.
     */
    public long dirtyFlags = -1;
}
