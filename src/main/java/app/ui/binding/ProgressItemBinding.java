package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.swissvbs.asco.reinforce.R;
import com.drarerio.android.widget.AppCompatProgressBar;

/**
 * Slots 0 and 1 are found by tag; slots 2 to 6 are looked up by id, some ids coming from a
 * different R class.
 */
public class ProgressItemBinding extends ProgressBindingBase {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.swissvbs.asco.reinforce.R.id.date, 5);
        // This id comes from the imported com.google.firebase.R, unlike the neighbouring entries.
        sViewsWithIds.put(R.id.time, 2);
        sViewsWithIds.put(com.swissvbs.asco.reinforce.R.id.verticalDivider, 3);
        sViewsWithIds.put(com.swissvbs.asco.reinforce.R.id.resultIcon, 4);
        sViewsWithIds.put(com.swissvbs.asco.reinforce.R.id.progressText, 6);
    }

    public final LinearLayout rootLayout;

    public long dirtyFlags = -1;

    public ProgressItemBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots cover indices 0 to 6 used below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    // Receives the views mapped once by the public constructor.
    private ProgressItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must follow the superclass parameter list, not slot order; swapping two
        // views of the same type would compile but bind the wrong view.
        super(bindingComponent, root, 0,
                (TextView) bindings[5],
                (AppCompatProgressBar) bindings[1],
                (TextView) bindings[6],
                (ImageView) bindings[4],
                (TextView) bindings[2],
                (LinearLayout) bindings[3]
        );
        this.rootLayout = (LinearLayout) bindings[0];

        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);

        root.setTag(r.k.g.a.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {

        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        if ((dirtyFlags & 0x01L) != 0) {
            // Only the progress bar is coloured; other views keep their layout defaults.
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
