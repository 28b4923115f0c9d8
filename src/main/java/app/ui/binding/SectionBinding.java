/*
 * Binds a section layout onto AbstractTitleBinding. Construction maps four slots: the root
 * LinearLayout and one text view come from binding tags, and the section title and description are
 * found by id. It passes the three text views to the base class and schedules a rebind;
 * executeBindings colors captionText with ColorCode.C2b.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.swissvbs.asco.reinforce.R;

public class SectionBinding extends AbstractTitleBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags = -1;
    public final LinearLayout container;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 and 3 are filled by id, leaving slot 1 as the one tagged text view.
        sViewsWithIds.put(R.id.section_title, 2);
        sViewsWithIds.put(R.id.section_description, 3);
    }
    public SectionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, sViewsWithIds));
    }

    private SectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        // captionText is a base class field; it and the root are the views whose binding tags are
        // cleared.
        this.captionText.setTag(null);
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
        // Taking the flags under the lock and zeroing them means hasPendingBindings reports false
        // as soon as this pass begins.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            BrandingBindingAdapter.companion.applyTextColor(this.captionText, ColorCode.C2b, null, null);
        }
    }
}
