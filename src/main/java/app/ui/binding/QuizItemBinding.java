package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.swissvbs.asco.reinforce.R;
import com.drarerio.android.widget.StateImageView;

/**
 * Slots 0 and 1 are tagged; icon, title and quizName come from ids, two from the firebase R class.
 */
public class QuizItemBinding extends QuizItemBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.icon, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(com.swissvbs.asco.reinforce.R.id.quizName, 4);
    }

    public final FrameLayout container;

    public long dirtyFlags = -1;

    public QuizItemBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots for indices 0 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    // Receives the views mapped once by the public constructor.
    private QuizItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Both FrameLayout and TextView arguments repeat, so order must follow the superclass.
        super(bindingComponent, root, 0,
                (StateImageView) bindings[2],
                (FrameLayout) bindings[1],
                (TextView) bindings[4],
                (TextView) bindings[3]
        );

        this.iconContainer.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);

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
            // Colours the icon container, not the icon itself.
            BrandingBindingAdapter.Companion.setColors(this.iconContainer, ColorCode.C2b, null);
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
