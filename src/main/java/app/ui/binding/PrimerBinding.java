/*
 * Binds a primer layout with a pager, a progress bar and a seek bar, each with a label. The pager,
 * bars and labels go from bindings to the parent class, and this class keeps only the root layout.
 * When bit 1 of dirtyFlags is set, a() tints both the inherited progressBar and seekBar with C2b;
 * e() sets that bit again.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.swissvbs.asco.reinforce.R;

public class PrimerBinding extends SeekProgressBinding {
    public static final ViewDataBinding.c INCLUDES = null;
    public static final SparseIntArray VIEWS_WITH_IDS;
    public final LinearLayout rootLayout;
    public long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        // Only the labels and pager have ids here; the progress bar at slot 1 and the seek bar at
        // slot 2 are read by position.
        sparseIntArray.put(R.id.primerProgressBarLabel, 3);
        VIEWS_WITH_IDS.put(R.id.pager, 4);
        VIEWS_WITH_IDS.put(R.id.primerSeekBarLabel, 5);
    }

    public PrimerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root,
            6, INCLUDES, VIEWS_WITH_IDS));
    }

    private PrimerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.viewpager.widget.ViewPager) bindings[4], (com.drarerio.android.widget.AppCompatProgressBar) bindings[1], (android.widget.TextView) bindings[3], (android.widget.SeekBar) bindings[2], (android.widget.TextView) bindings[5]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // progressBar and seekBar are inherited fields filled by the parent constructor, so their
        // tags can only be cleared after super returns.
        this.progressBar.setTag(null);
        this.seekBar.setTag(null);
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
            BrandingBindingAdapter.INSTANCE.applyTint(this.seekBar, ColorCode.C2b);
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
