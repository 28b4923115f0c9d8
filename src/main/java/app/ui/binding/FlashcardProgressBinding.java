/*
 * Binds a flashcard progress screen on top of QuizPagerBindingBase. Eight views are looked up: six
 * go to the base, and the root and footer layouts are kept here. After the constructor sets
 * dirtyFlags to 1 and requests a rebind, executeBindings takes and clears the mask. On bit 1 it
 * applies C2b to the title and progress bar, C3a to both buttons, and C3b to the footer.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.swissvbs.asco.reinforce.R;

public class FlashcardProgressBinding extends QuizPagerBindingBase {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Slot 0 is the root layout. The base does not take it.
     */
    public final LinearLayout contentContainer;

    /**
     * Slot 3 is kept here because the base constructor has no parameter for it, yet
     * executeBindings brands it.
     */
    public final LinearLayout footerContainer;

    static {
        // Only the label (6) and the pager (7) are found by id. Slots 0 to 5 are not.
        sViewsWithIds.put(R.id.flashcardProgressLabel, 6);
        sViewsWithIds.put(R.id.pager, 7);
    }

    /**
     * @param root The root view of the layout for this binding.
     */
    public FlashcardProgressBinding(DataBindingComponent bindingComponent, View root) {
        // The count 8 covers slots 0 to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FlashcardProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed as title 2, progress bar 1, label 6, primary button 5, pager 7,
        // secondary button 4, which matches QuizPagerBindingBase's parameter order.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[2], (com.drarerio.android.widget.AppCompatProgressBar) bindings[1], (android.widget.TextView) bindings[6], (android.widget.Button) bindings[5], (ViewPager) bindings[7], (android.widget.Button) bindings[4]);
        // Clears lookup tags on base fields, which the super call has already assigned.
        titleView.setTag(null);
        progressBar.setTag(null);
        primaryButton.setTag(null);
        contentContainer = (LinearLayout) bindings[0];
        contentContainer.setTag(null);
        footerContainer = (LinearLayout) bindings[3];
        footerContainer.setTag(null);
        secondaryButton.setTag(null);
        // Registers this binding on the root so the library can find it from the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Sets bit 1, so the first pass brands all five views.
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
            // The mask is read and zeroed in one locked step. The apply calls below run without
            // the lock.
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 1) != 0) {
            // The title gets C2b with two null arguments, and the progress bar below gets the
            // one-code form.
            BrandingBindingAdapter.companion.apply(this.titleView, ColorCode.C2b, null, null);

            BrandingBindingAdapter.companion.apply(this.progressBar, ColorCode.C2b);

            // Each button receives two apply calls with C3a, once with the one-code form and once
            // with the three-argument form. The secondary button below repeats the same pair.
            BrandingBindingAdapter.companion.apply(this.primaryButton, ColorCode.C3a);

            BrandingBindingAdapter.companion.apply(this.primaryButton, ColorCode.C3a, null, null);

            // The footer is styled with C3b, a different code from the buttons it contains.
            BrandingBindingAdapter.companion.apply(this.footerContainer, ColorCode.C3b, null);

            BrandingBindingAdapter.companion.apply(this.secondaryButton, ColorCode.C3a);

            BrandingBindingAdapter.companion.apply(this.secondaryButton, ColorCode.C3a, null, null);

        }
    }

    /**
     * The initial -1 is replaced by 1 in the constructor, and executeBindings resets it to 0.
     */
    public long dirtyFlags = -1;
}
