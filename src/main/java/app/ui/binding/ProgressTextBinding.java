/*
 * Binds a FrameLayout holding a progress bar and a progress text. Three slots are mapped, only the
 * text by id. The constructor hands the bar and text to ProgressTextBaseBinding, keeps the frame,
 * clears tags and registers on the root. invalidateAll sets bit 0x01 and schedules a rebind, after
 * which executeBindings colours the progress bar with ColorCode.C2b.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.drarerio.android.widget.AppCompatProgressBar;
import com.swissvbs.asco.reinforce.R;

public class ProgressTextBinding extends ProgressTextBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only slot 2 is found by id; slot 0 (the frame) and slot 1 (the progress bar) come from
     * binding tags.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.progressText, 2);
    }

    public final FrameLayout container;

    /**
     * Starts at -1 so every bit counts as dirty until invalidateAll in the constructor sets it to
     * 0x01.
     */
    public long dirtyFlags = -1;

    public ProgressTextBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the array length, slots 0 to 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    // Receives the views mapped once by the public constructor.
    private ProgressTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (AppCompatProgressBar) bindings[1],
                (TextView) bindings[2]
        );

        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.progressBar.setTag(null);

        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {

        long dirtyFlags;
        synchronized (this) {
            // Reading and zeroing under one lock keeps a flag raised during the run for the next
            // pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Bit 0x01 comes only from invalidateAll, so the colour is set on the first bind and after
        // each later invalidateAll.
        if ((dirtyFlags & 0x01L) != 0) {
            BrandingBindingAdapter.Companion.setColors(this.progressBar, ColorCode.C2b);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x01L;
        }
        requestRebind();
    }
}
