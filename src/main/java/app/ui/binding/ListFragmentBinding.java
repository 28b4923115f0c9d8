/*
 * Binds a list fragment layout whose root is a FrameLayout. The list, progress and empty views go
 * from bindings to the parent class, while the root and progress bar are kept here. a() tints the
 * progress bar with C2b once per e() call, since e() sets bit 1 and a() clears all bits before
 * checking it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.drarerio.android.widget.AppCompatContentLoadingProgressBar;
import com.swissvbs.asco.reinforce.R;

public class ListFragmentBinding extends ListStateBinding {
    public static final ViewDataBinding.c INCLUDES = null;
    /**
     * Slots: progress container 2, list container 3, recycler view 4, empty view 5. The root and
     * progress bar sit at 0 and 1 without an id entry.
     */
    public static final SparseIntArray VIEWS_WITH_IDS;
    public final FrameLayout rootLayout;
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

    public ListFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root,
            6, INCLUDES, VIEWS_WITH_IDS));
    }

    private ListFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // The parent takes the empty view first, then the list container, progress container and
        // recycler view, so the casts read slots 5, 3, 2 and 4.
        super(bindingComponent, root, 0, (com.drarerio.android.widget.CustomTextView) bindings[5], (android.widget.FrameLayout) bindings[3], (android.widget.LinearLayout) bindings[2], (androidx.recyclerview.widget.RecyclerView) bindings[4]);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        // Bit 1 marks the branding tint as due; the field initializer's -1 is overwritten here
        // when the constructor calls e().
        synchronized (this) {
            dirtyFlags = 1L;
        }
        f();
    }
}
