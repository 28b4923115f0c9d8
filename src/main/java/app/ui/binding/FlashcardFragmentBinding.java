/*
 * Binds a flashcard screen. The constructor looks up six views, hands all of them to
 * FlashcardBaseBinding, clears the tags on the overlay and container, and then schedules an
 * initial pass. The dirtyFlags mask is shared by invalidateAll, hasPendingBindings and
 * executeBindings under the instance lock. executeBindings applies color code C2b to the overlay
 * when bit 1 is set, and the constructor's invalidateAll makes sure that bit is set for the first
 * pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.pelneria.android.surge9.widget.FlashcardContentView;
import com.drarerio.android.widget.CheckableImageView;
import com.swissvbs.asco.reinforce.R;

public class FlashcardFragmentBinding extends FlashcardBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 2 to 5 are found by id, and slots 0 and 1 are not.
        sViewsWithIds.put(R.id.flashcardOrientationLabel, 2);
        sViewsWithIds.put(R.id.flashcardResourcePlay, 3);
        sViewsWithIds.put(R.id.flashcardContentView, 4);
        sViewsWithIds.put(R.id.flashcardLearntButton, 5);
    }

    /**
     * @param root The root view of the layout for this binding.
     */
    public FlashcardFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // The count 6 covers slots 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FlashcardFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // All six slots go to the base in the order 1, 4, 5, 2, 3, 0. This class declares no view
        // fields of its own.
        super(bindingComponent, root, 0, (View) bindings[1], (FlashcardContentView) bindings[4], (CheckableImageView) bindings[5], (TextView) bindings[2], (ImageButton) bindings[3], (FrameLayout) bindings[0]);
        // Clears the lookup tags on the overlay and container, both of which are base fields set
        // by the super call.
        overlay.setTag(null);
        container.setTag(null);
        // Lets the library recover this binding from the root view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Runs after the field initializer, so dirtyFlags ends up as 1, not -1.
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
            // The copy and clear happen together under the lock, so no invalidation between them
            // is lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Bit 1 is the only flag used. Any nonzero mask with that bit set, including the initial
        // -1, triggers styling.
        if ((dirtyFlags & 1) != 0) {
            BrandingBindingAdapter.companion.apply(this.overlay, ColorCode.C2b, null);
        }
    }

    /**
     * The initial value -1 is overwritten by the constructor's invalidateAll before any read.
     */
    public long dirtyFlags = -1;
}
