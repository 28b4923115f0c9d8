/*
 * Binds a terms-of-use screen with a toolbar, a scrollable description and accept and disagree
 * buttons. The private constructor passes those views and the progress bar from bindings to the
 * parent and keeps the ConstraintLayout root here. When bit 1 of dirtyFlags is set, a() tints the
 * progress bar with C2b. e(), called at the end of construction, sets that bit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.swissvbs.asco.reinforce.R;

public class TermsOfUseBinding extends TermsBaseBinding {
    public static final ViewDataBinding.c INCLUDES = null;
    /**
     * Slots 2 to 6 map the toolbar, scroll view, description, disagree and accept button ids; the
     * progress bar at slot 1 has no id entry.
     */
    public static final SparseIntArray VIEWS_WITH_IDS;
    public final ConstraintLayout rootLayout;
    public long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        sparseIntArray.put(R.id.terms_of_use_toolbar, 2);
        VIEWS_WITH_IDS.put(R.id.terms_of_use_scroll_view, 3);
        VIEWS_WITH_IDS.put(R.id.terms_of_use_description, 4);
        VIEWS_WITH_IDS.put(R.id.terms_of_use_disagree_button, 5);
        VIEWS_WITH_IDS.put(R.id.terms_of_use_accept_button, 6);
    }

    public TermsOfUseBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root,
            7, INCLUDES, VIEWS_WITH_IDS));
    }

    private TermsOfUseBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // The parent expects accept, description, disagree, progress bar, scroll view, toolbar, so
        // the casts read slots 6, 4, 5, 1, 3 and 2.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[5], (com.drarerio.android.widget.AppCompatContentLoadingProgressBar) bindings[1], (android.widget.ScrollView) bindings[3], (androidx.appcompat.widget.Toolbar) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        e();
    }

    public void a() {
        long dirtyFlags ;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 1L) != 0) {
            BrandingBindingAdapter.INSTANCE.applyTint(this.progressBar, ColorCode.C2b);
        }
    }

    public boolean d() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void e() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        f();
    }
}
