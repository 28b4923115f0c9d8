/*
 * Binds the journey layout. The constructor maps three tagged views, stores them and schedules a
 * first pass; executeBindings then sets the status text from a string resource through
 * TermsBindingAdapter and applies brand colours to the status and the icon. A single dirty bit,
 * guarded by synchronizing on the instance, links invalidateAll, hasPendingBindings and
 * executeBindings.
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

public class JourneyBinding extends JourneyBaseBinding {
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * No view is looked up by ID; all three slots are filled from binding tags.
     */
    public static final SparseIntArray viewsWithIds = null;
    public long dirtyFlags;

    public final ImageView icon;

    public JourneyBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns three slots: 0 is the root LinearLayout, which becomes content, 1 is
        // the icon and 2 is the status text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    private JourneyBinding(DataBindingComponent bindingComponent, View root, Object[] objs) {
        super(bindingComponent, root, 0,
                (LinearLayout) objs[0], (TextView) objs[2]);
        this.dirtyFlags = -1L;
        // Clearing each tag removes the binding tag once mapping has used it.
        this.content.setTag(null);
        this.status.setTag(null);
        this.icon = (ImageView) objs[1];
        this.icon.setTag(null);
        // Registering this binding on the root view lets DataBindingUtil.getBinding find it from
        // that view.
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
            TermsBindingAdapter.INSTANCE.setTermText(this.status, this.status.getResources().getString(R.string.journey));
            BrandingBindingAdapter.INSTANCE.applyTextColor(this.status, ColorCode.C4, null, null);
            BrandingBindingAdapter.INSTANCE.applyColor(this.icon, ColorCode.C2b);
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
