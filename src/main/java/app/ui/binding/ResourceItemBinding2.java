/*
 * Binds a resources item layout onto AbstractContainerBinding. All three slots come from binding
 * tags: the root LinearLayout goes to the base class, while the icon and title are kept here. Each
 * rebind tints the icon with ColorCode.C2b, sets the title from a string resource through
 * TermsBindingAdapter and colors it with ColorCode.C4.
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

public class ResourceItemBinding2 extends AbstractContainerBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags = -1;
    public final ImageView icon;
    public final TextView title;

    static {
        // A null id map makes mapBindings fill slots purely from binding tags, which is why every
        // slot here is tagged and cleared.
        sViewsWithIds = null;
    }

    public ResourceItemBinding2(DataBindingComponent bindingComponent, View root) {
        // Three slots match indices 0 to 2; a further tagged view in the layout would need a
        // larger count here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, sViewsWithIds));
    }

    private ResourceItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
        );
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        this.contentContainer.setTag(null);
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
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            BrandingBindingAdapter.companion.applyTint(this.icon, ColorCode.C2b);
            TermsBindingAdapter.companion.setText(this.title, this.title.getResources().getString(R.string.resources));
            // The title gets ColorCode.C4 while the icon gets ColorCode.C2b, so the two are
            // branded independently.
            BrandingBindingAdapter.companion.applyTextColor(this.title, ColorCode.C4, null, null);
        }
    }
}
