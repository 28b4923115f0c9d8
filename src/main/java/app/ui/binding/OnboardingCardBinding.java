/*
 * Binds an onboarding card layout whose dynamic work is tinting the progress bar with
 * ColorCode.C2b. Construction maps four slots, gives the card, image and progress bar to
 * CardBaseBinding, keeps the root FrameLayout and schedules a rebind that executeBindings carries
 * out.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.drarerio.android.widget.AppCompatProgressBar;
import com.swissvbs.asco.reinforce.R;

public class OnboardingCardBinding extends CardBaseBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags = -1;
    public final FrameLayout container;

    static {
        sViewsWithIds = new SparseIntArray();
        // The card and image display are found by id in slots 2 and 3; slots 0 and 1, the root and
        // the progress bar, come from binding tags.
        sViewsWithIds.put(R.id.onboardingCard, 2);
        sViewsWithIds.put(R.id.imageDisplay, 3);
    }

    public OnboardingCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, sViewsWithIds));
    }

    private OnboardingCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (AppCompatProgressBar) bindings[1]
                , (CardView) bindings[2]
        );
        // progressBar was set by the super call, which must finish before this line can use it.
        this.progressBar.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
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
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // No variable feeds this branch, so each pass it runs reapplies the identical tint.
        if ((dirtyFlags & 0x1L) != 0) {
            BrandingBindingAdapter.companion.applyTint(this.progressBar, ColorCode.C2b);
        }
    }
}
