/*
 * Binds a recycler fragment layout whose root FrameLayout becomes the parent's container field.
 * The progress bar is the only view this class keeps. a() tints it with C2b while bit 1 of
 * dirtyFlags is set; e() sets the bit and d() reports it. Construction ends with e(), so the tint
 * is pending from the start.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.drarerio.android.widget.AppCompatContentLoadingProgressBar;
import com.swissvbs.asco.reinforce.R;

public class RecyclerFragmentBinding extends RecyclerBaseBinding {
    public static final ViewDataBinding.c INCLUDES = null;
    /**
     * Slots 2 to 5 map view ids; slot 0 is the root passed as container and slot 1 the progress
     * bar, neither with an id entry.
     */
    public static final SparseIntArray VIEWS_WITH_IDS;
    public final AppCompatContentLoadingProgressBar progressBar;
    public long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        sparseIntArray.put(R.id.progressContainer, 2);
        VIEWS_WITH_IDS.put(R.id.listContainer, 3);
        VIEWS_WITH_IDS.put(R.id.recyclerView, 4);
        VIEWS_WITH_IDS.put(R.id.internalEmpty, 5);
    }

    public RecyclerFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root,
            6, INCLUDES, VIEWS_WITH_IDS));
    }

    private RecyclerFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[0], (com.drarerio.android.widget.CustomTextView) bindings[5], (android.widget.FrameLayout) bindings[3], (android.widget.LinearLayout) bindings[2], (androidx.recyclerview.widget.RecyclerView) bindings[4]);
        // container is set by the parent constructor, so its tag is cleared through the inherited
        // field after super returns.
        this.container.setTag(null);
        this.progressBar = (AppCompatContentLoadingProgressBar) bindings[1];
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
