/*
 * Binds a quiz result layout whose dynamic work is tinting the progress bar with ColorCode.C2b.
 * Construction maps six slots and passes the inner layout, progress bar, status icon, status text
 * and result title to QuizResultBaseBinding. It keeps the root FrameLayout and schedules a rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.drarerio.android.widget.AppCompatProgressBar;
import com.swissvbs.asco.reinforce.R;

public class QuizResultBinding2 extends QuizResultBaseBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags = -1;
    /**
     * The root FrameLayout from slot 0, not the ConstraintLayout registered under R.id.container
     * in slot 2.
     */
    public final FrameLayout container;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 5 are found by id; slots 0 and 1 come from binding tags, and only those two
        // have their tags cleared below.
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.result_title, 3);
        sViewsWithIds.put(R.id.quizStatusIcon, 4);
        sViewsWithIds.put(R.id.quizStatusText, 5);
    }

    public QuizResultBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, sViewsWithIds));
    }

    private QuizResultBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[2]
                , (AppCompatProgressBar) bindings[1]
                , (ImageView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[3]
        );
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.progressBar.setTag(null);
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
        // requestRebind defers the work, so several calls before the next frame yield one
        // executeBindings pass.
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The same tint is applied on every pass that finds the bit set, whether from construction
        // or a later invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {
            BrandingBindingAdapter.companion.applyTint(this.progressBar, ColorCode.C2b);
        }
    }
}
