/*
 * Binds a resource card layout onto ResourceCardBaseBinding and tints its icon, progress bar and
 * title with brand colour code C2b. Ten views are mapped, the first four through binding tags and
 * the rest through the ID table, then handed to the base constructor. invalidateAll,
 * hasPendingBindings and executeBindings share one dirty bit under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentFrameLayout;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;
import com.drarerio.android.widget.AppCompatProgressBar;
import com.drarerio.android.widget.CircleImageView;
import com.swissvbs.asco.reinforce.R;

public class ResourceBinding extends ResourceCardBaseBinding {
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * IDs fill slots 4 to 9. For example, resource_image lands in slot 4 and is passed as
     * resourceImage, while mentor_avatar_image in slot 5 becomes mentorAvatarImage.
     */
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;
    public final LinearLayout rootView;

    static {
        SparseIntArray n0 = new SparseIntArray();
        viewsWithIds = n0;
        n0.put(R.id.resource_image, 4);
        n0.put(R.id.mentor_avatar_image, 5);
        n0.put(R.id.result_title, 6);
        n0.put(R.id.subtitle, 7);
        n0.put(R.id.downloadingSubView, 8);
        n0.put(R.id.extraInfo, 9);
    }

    public ResourceBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewsWithIds));
    }

    private ResourceBinding(DataBindingComponent bindingComponent, View root, Object[] objs) {
        // Slot 1 is the progress bar, 2 the title and 3 the icon; these are the tagged views whose
        // tags are cleared below, and slot 0 stays here as rootView.
        super(bindingComponent, root, 0,
                (ImageView) objs[3], (AppCompatProgressBar) objs[1], (PercentFrameLayout) objs[8], (ImageButton) objs[9], (CircleImageView) objs[5], (TextView) objs[2], (ImageView) objs[4], (TextView) objs[6], (TextView) objs[7]);
        this.dirtyFlags = -1L;
        this.icon.setTag(null);
        this.progress.setTag(null);
        this.rootView = (LinearLayout) objs[0];
        this.rootView.setTag(null);
        this.title.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Schedules the first pass, so the colours appear without any caller invalidating.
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
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshotting and clearing under the lock keeps this pass from wiping out an
            // invalidateAll made after the snapshot.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            BrandingBindingAdapter.INSTANCE.applyColor(this.icon, ColorCode.C2b);
            BrandingBindingAdapter.INSTANCE.applyColor(this.progress, ColorCode.C2b);
            BrandingBindingAdapter.INSTANCE.applyTextColor(this.title, ColorCode.C2b, null, null);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
