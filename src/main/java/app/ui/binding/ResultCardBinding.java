/*
 * Binds a result card layout on top of ToolbarProgressBinding and tints two inherited views,
 * progressBar and iconImage, with brand colour code C2b. Eight views are mapped, slots 0 to 2 from
 * binding tags and 3 to 7 from the ID table, and passed to the parent constructor. One dirty bit
 * under the instance lock links invalidateAll, hasPendingBindings and executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;
import com.drarerio.android.widget.AppCompatProgressBar;
import com.swissvbs.asco.reinforce.R;

public class ResultCardBinding extends ToolbarProgressBinding {
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * For example, R.id.container maps to slot 3, which is cast to LinearLayout and passed first
     * to the parent constructor.
     */
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;
    public final FrameLayout rootView;

    static {
        SparseIntArray n0 = new SparseIntArray();
        viewsWithIds = n0;
        n0.put(R.id.container, 3);
        n0.put(R.id.result_title, 4);
        n0.put(R.id.quizStatusText, 5);
        n0.put(R.id.quizStatusIcon, 6);
        n0.put(R.id.extraInfo, 7);
    }

    public ResultCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
    }

    private ResultCardBinding(DataBindingComponent bindingComponent, View root, Object[] objs) {
        // Slots 2 and 1 hold the tagged progress bar and image, while the root FrameLayout in slot
        // 0 is kept here as rootView rather than passed up.
        super(bindingComponent, root, 0,
                (LinearLayout) objs[3], (ImageButton) objs[7], (AppCompatProgressBar) objs[2], (ImageView) objs[6], (TextView) objs[5], (ImageView) objs[1], (TextView) objs[4]);
        this.dirtyFlags = -1L;
        this.rootView = (FrameLayout) objs[0];
        this.rootView.setTag(null);
        // progressBar and iconImage are inherited rather than declared here, so clearing their
        // tags depends on the parent constructor having set them.
        this.progressBar.setTag(null);
        this.iconImage.setTag(null);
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
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            BrandingBindingAdapter.INSTANCE.applyColor(progressBar, ColorCode.C2b);
            BrandingBindingAdapter.INSTANCE.applyColor(iconImage, ColorCode.C2b);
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
