/*
 * Binds a list screen whose root FrameLayout, exposed as emptyContainer, holds a progress
 * container, a list container with a RecyclerView, and an empty-state text. Six slots are mapped,
 * four by id. The constructor passes five views to ListBaseBinding2, keeps the progress bar,
 * clears tags and registers on the root. invalidateAll sets bit 0x01 and schedules a rebind, and
 * executeBindings then applies ColorCode.C2b to the progress bar.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.drarerio.android.widget.AppCompatContentLoadingProgressBar;
import com.drarerio.android.widget.CustomTextView;
import com.swissvbs.asco.reinforce.R;

public class ListFragmentBinding3 extends ListBaseBinding2 {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 2 to 5; slot 0 (the root) and slot 1 (the progress bar) are found by their
     * binding tags.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.progressContainer, 2);
        sViewsWithIds.put(R.id.listContainer, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
        sViewsWithIds.put(R.id.internalEmpty, 5);
    }

    public final AppCompatContentLoadingProgressBar progressBar;

    /**
     * Starts at -1 so every bit counts as dirty until invalidateAll in the constructor sets it to
     * 0x01.
     */
    public long dirtyFlags = -1;

    public ListFragmentBinding3(DataBindingComponent bindingComponent, View root) {
        // 6 is the array length, slots 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    // Receives the views mapped once by the public constructor.
    private ListFragmentBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root itself and reaches the base class as emptyContainer.
        super(bindingComponent, root, 0,
                (CustomTextView) bindings[5],
                (FrameLayout) bindings[0],
                (FrameLayout) bindings[3],
                (LinearLayout) bindings[2],
                (RecyclerView) bindings[4]
        );

        this.emptyContainer.setTag(null);
        this.progressBar = (AppCompatContentLoadingProgressBar) bindings[1];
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

        // Only invalidateAll raises this bit, so the colour is applied on the first bind and after
        // each full invalidation.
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
