/*
 * Binds a leaderboard list layout. The private constructor hands the header, list, progress and
 * empty views from bindings to the parent class, and keeps the root layout and progress bar
 * itself. Its only update is tinting the progress bar with branding color C2b, which a() does when
 * bit 1 of dirtyFlags is set. e() sets that bit, and d() reports whether it is still pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.drarerio.android.widget.AppCompatContentLoadingProgressBar;
import com.swissvbs.asco.reinforce.R;

public class LeaderboardListBinding extends RecyclerStatusBinding {
    public static final ViewDataBinding.c INCLUDES = null;
    /**
     * Values are slots in bindings: header 2, progress container 3, list container 4, recycler
     * view 5, empty view 6. Slots 0 and 1 are the root layout and progress bar, which have no
     * entry.
     */
    public static final SparseIntArray VIEWS_WITH_IDS;
    public final LinearLayout rootLayout;
    public final AppCompatContentLoadingProgressBar progressBar;
    public long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        sparseIntArray.put(R.id.leaderboard_header, 2);
        VIEWS_WITH_IDS.put(R.id.progressContainer, 3);
        VIEWS_WITH_IDS.put(R.id.listContainer, 4);
        VIEWS_WITH_IDS.put(R.id.recyclerView, 5);
        VIEWS_WITH_IDS.put(R.id.internalEmpty, 6);
    }

    public LeaderboardListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 7 equals the number of slots, 0 to 6, that the private constructor reads.
        this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root,
            7, INCLUDES, VIEWS_WITH_IDS));
    }

    private LeaderboardListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        super(bindingComponent, root, 0, (com.drarerio.android.widget.CustomTextView) bindings[6], (android.widget.TextView) bindings[2], (android.widget.FrameLayout) bindings[4], (android.widget.LinearLayout) bindings[3], (androidx.recyclerview.widget.RecyclerView) bindings[5]);
        this.rootLayout = (LinearLayout) bindings[0];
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
            // Flags are copied and cleared inside the lock so the tint runs outside it; an e()
            // made meanwhile leaves its bit for the next pass.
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
