/*
 * Binds the profile layout and applies one brand colour code to both progress bars and the title
 * text. A static table maps view IDs to array slots, and the constructor spreads the mapped views
 * over the base class fields. A single dirty bit under the instance lock ties invalidateAll,
 * hasPendingBindings and executeBindings together, so the colours are reapplied once per
 * invalidation.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;
import com.drarerio.android.widget.AppCompatContentLoadingProgressBar;
import com.drarerio.android.widget.CustomTextView;
import com.swissvbs.asco.reinforce.R;

public class ProfileBinding extends ProfileBaseBinding {
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Slots 4 to 8 come from these IDs and slots 0 to 3 from binding tags, which is why the mapped
     * array below has 9 slots.
     */
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;
    public final FrameLayout rootView;

    static {
        SparseIntArray n0 = new SparseIntArray();
        viewsWithIds = n0;
        n0.put(R.id.profilePic, 4);
        n0.put(R.id.aliasPencilImage, 5);
        n0.put(R.id.recyclerView, 6);
        n0.put(R.id.internalEmpty, 7);
        n0.put(R.id.childFragmentArea, 8);
    }

    public ProfileBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewsWithIds));
    }

    private ProfileBinding(DataBindingComponent bindingComponent, View root, Object[] objs) {
        // Slot 3 becomes loadingBar and slot 2 becomes refreshBar, so swapping these casts would
        // swap which bar the base class calls which.
        super(bindingComponent, root, 0,
                (ImageView) objs[5], (FrameLayout) objs[8], (CustomTextView) objs[7], (ImageView) objs[4], (AppCompatContentLoadingProgressBar) objs[3], (AppCompatContentLoadingProgressBar) objs[2], (RecyclerView) objs[6], (TextView) objs[1]);
        // -1 marks every bit dirty until the invalidateAll call at the end narrows it to the
        // single bit 0x1.
        this.dirtyFlags = -1L;
        this.rootView = (FrameLayout) objs[0];
        this.rootView.setTag((Object) null);
        this.loadingBar.setTag((Object) null);
        this.refreshBar.setTag((Object) null);
        this.title.setTag((Object) null);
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
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared in one locked step. An invalidateAll that arrives during the
        // colour calls therefore sets the bit again and is picked up on the next pass instead of
        // being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            BrandingBindingAdapter.INSTANCE.applyColor(this.loadingBar, ColorCode.C2b);
            BrandingBindingAdapter.INSTANCE.applyColor(this.refreshBar, ColorCode.C2b);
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
