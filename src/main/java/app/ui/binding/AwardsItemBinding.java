/*
 * Binds an awards row: a root LinearLayout holding an icon and a title. The public constructor
 * maps the three views from the inflated root. The private constructor stores them, clears their
 * tags, registers this binding on the root and calls invalidateAll. invalidateAll sets the single
 * dirty bit and schedules a rebind. executeBindings later takes and clears the bits under the
 * lock; when bit 0x01 is set, it colours icon and title through BrandingBindingAdapter and sets
 * the title to the awards string through TermsBindingAdapter.
 */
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
import app.terms.TermsBindingAdapter;

import com.swissvbs.asco.reinforce.R;

public class AwardsItemBinding extends LinearBindingBase {

    /**
     * With no included layouts and no id map, mapBindings finds every view here through the
     * layout's binding tags.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;

    public final ImageView icon;
    public final TextView title;
    /**
     * Starts at -1 so every bit counts as dirty until the constructor's invalidateAll narrows it
     * to 0x01.
     */
    public long dirtyFlags = -1;

    public AwardsItemBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the length of the bindings array: slot 0 the root layout, slot 1 the icon, slot 2
        // the title.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    // Receives the views mapped once by the public constructor.
    private AwardsItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[0]
        );

        // The views were found by their tags, so each tag is reset once the reference is held.
        this.container.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);

        // Lets the data binding library find this binding again from the root view, for example
        // through DataBindingUtil.getBinding.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {

        long dirtyFlags;
        // Reading and clearing the bits in one locked step keeps any flag set during the run for
        // the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Only invalidateAll sets bit 0x01, so this block runs on the first bind and after each
        // later invalidateAll.
        if ((dirtyFlags & 0x01L) != 0) {
            BrandingBindingAdapter.Companion.setColors(this.icon, ColorCode.C2b);
            String awardsString = this.title.getResources().getString(R.string.awards);
            TermsBindingAdapter.Companion.setText(this.title, awardsString);
            BrandingBindingAdapter.Companion.setColors(this.title, ColorCode.C4, null, null);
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
