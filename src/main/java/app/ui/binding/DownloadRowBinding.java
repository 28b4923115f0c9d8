/*
 * Binds a download row layout to its branding. The constructor walks the inflated tree once into a
 * fifteen-slot view array, passes the slots to DownloadRowBaseBinding, clears the binding tags and
 * schedules a first rebind. A single dirty bit drives executeBindings, which then applies
 * ColorCode.C2b to the container background, to the tint of the icon and both progress bars, and
 * to the title, subtitle and size text colors.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.pelneria.android.surge9.widget.IconView;
import com.drarerio.android.widget.AppCompatProgressBar;
import com.swissvbs.asco.reinforce.R;

public class DownloadRowBinding extends DownloadRowBaseBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1 with every bit set, so hasPendingBindings reports true even before
     * invalidateAll narrows it to 0x1.
     */
    public long dirtyFlags = -1;
    /**
     * The outer FrameLayout in slot 0, distinct from the base class's container in slot 1.
     */
    public final FrameLayout container2;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.row, 8);
        sViewsWithIds.put(R.id.icon, 9);
        sViewsWithIds.put(android.R.id.title, 10);
        sViewsWithIds.put(R.id.totalSize, 11);
        sViewsWithIds.put(R.id.timestamp, 12);
        sViewsWithIds.put(R.id.download, 13);
        sViewsWithIds.put(R.id.delete, 14);
    }

    public DownloadRowBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includedLayouts, sViewsWithIds));
    }

    private DownloadRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 7 come from the views' binding tags and slots 8 to 14 from sViewsWithIds;
        // each cast throws ClassCastException at construction if the layout's view types change.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[1]
                , (ImageView) bindings[7]
                , (ImageView) bindings[14]
                , (ImageView) bindings[13]
                , (AppCompatProgressBar) bindings[4]
                , (IconView) bindings[9]
                , (AppCompatProgressBar) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (LinearLayout) bindings[8]
                , (TextView) bindings[12]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
        );
        this.container.setTag(null);
        this.icon.setTag(null);
        this.progressBar.setTag(null);
        this.loadingBar.setTag(null);
        this.container2 = (FrameLayout) bindings[0];
        this.container2.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.sizeText.setTag(null);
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
        // Flags are copied and cleared under the lock and applied outside it, so an invalidateAll
        // that lands mid-apply sets the bit anew and earns another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Example: right after construction the flags read 0x1, 0x1 & 0x1 is nonzero and branding
        // is applied; a later call without an invalidation reads 0 and touches no view.
        if ((dirtyFlags & 0x1L) != 0) {
            BrandingBindingAdapter.companion.applyBackground(this.container, ColorCode.C2b, null);
            BrandingBindingAdapter.companion.applyTint(this.icon, ColorCode.C2b);
            BrandingBindingAdapter.companion.applyTint(this.progressBar, ColorCode.C2b);
            BrandingBindingAdapter.companion.applyTint(this.loadingBar, ColorCode.C2b);
            BrandingBindingAdapter.companion.applyTextColor(this.title, ColorCode.C2b, null, null);
            BrandingBindingAdapter.companion.applyTextColor(this.subtitle, ColorCode.C2b, null, null);
            BrandingBindingAdapter.companion.applyTextColor(this.sizeText, ColorCode.C2b, null, null);
        }
    }
}
