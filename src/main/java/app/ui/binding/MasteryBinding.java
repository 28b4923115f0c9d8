/*
 * Binds a mastery screen layout. Construction maps thirteen slots. Slots 0 to 2, from binding
 * tags, are the root LinearLayout, a title text and a content-loading progress bar, all kept here;
 * slots 3 to 12, found by id, go to ScreenBaseBinding. After the tags are cleared and the binding
 * is registered on the root, a rebind is scheduled. executeBindings then sets the title from a
 * string resource through TermsBindingAdapter and tints the progress bar with ColorCode.C2b.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;
import app.terms.TermsBindingAdapter;

import com.drarerio.android.widget.AppCompatContentLoadingProgressBar;
import com.drarerio.android.widget.CustomTextView;
import com.drarerio.android.widget.RoundedCornerImageView;
import com.swissvbs.asco.reinforce.R;

public class MasteryBinding extends ScreenBaseBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags = -1;
    /**
     * This field shares its name with the constructor's root parameter; inside the constructor the
     * bare name means the parameter.
     */
    public final LinearLayout root;
    public final TextView title;
    public final AppCompatContentLoadingProgressBar progressBar;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iconView, 3);
        sViewsWithIds.put(R.id.titleView, 4);
        sViewsWithIds.put(R.id.scrollView, 5);
        sViewsWithIds.put(R.id.descriptionView, 6);
        sViewsWithIds.put(R.id.masteryStatusView, 7);
        sViewsWithIds.put(R.id.featureDescription, 8);
        sViewsWithIds.put(R.id.progressContainer, 9);
        sViewsWithIds.put(R.id.listContainer, 10);
        sViewsWithIds.put(R.id.recyclerView, 11);
        sViewsWithIds.put(R.id.internalEmpty, 12);
    }

    public MasteryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, sViewsWithIds));
    }

    private MasteryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of these ten casts must match ScreenBaseBinding's parameter list; several
        // share a type, so a swap would compile and bind the wrong view.
        super(bindingComponent, root, 0
                , (TextView) bindings[6]
                , (FrameLayout) bindings[8]
                , (RoundedCornerImageView) bindings[3]
                , (CustomTextView) bindings[12]
                , (FrameLayout) bindings[10]
                , (TextView) bindings[7]
                , (LinearLayout) bindings[9]
                , (RecyclerView) bindings[11]
                , (ScrollView) bindings[5]
                , (TextView) bindings[4]
        );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        this.progressBar = (AppCompatContentLoadingProgressBar) bindings[2];
        this.progressBar.setTag(null);
        // Uses the root parameter, not the field assigned from slot 0, to hold this binding for
        // DataBindingUtil.getBinding.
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
            // Reading and zeroing in one synchronized block means a concurrent invalidateAll
            // either lands before the read and is handled now, or lands after it and leaves the
            // bit set for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            TermsBindingAdapter.companion.setText(this.title, this.title.getResources().getString(R.string.use_the_following_to_improve_your_mastery));
            BrandingBindingAdapter.companion.applyTint(this.progressBar, ColorCode.C2b);
        }
    }
}
