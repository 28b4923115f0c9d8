/*
 * Binds a mentor contact layout onto AbstractProfileBinding. Construction maps thirteen slots: the
 * root LinearLayout and one text view come from binding tags, and eleven views are found by id.
 * Twelve of them go to the base class, and a rebind is scheduled. executeBindings colors valueText
 * with ColorCode.C2b whenever the single dirty bit is set.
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

import com.drarerio.android.widget.CircleImageView;
import com.swissvbs.asco.reinforce.R;

public class MentorContactBinding extends AbstractProfileBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags = -1;
    public final LinearLayout container;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 12 are filled by id; each needs a distinct index below the thirteen-slot size
        // passed to mapBindings.
        sViewsWithIds.put(R.id.mentor_avatar, 2);
        sViewsWithIds.put(R.id.mentor_expertise, 3);
        sViewsWithIds.put(R.id.mentor_skype, 4);
        sViewsWithIds.put(R.id.skype_title, 5);
        sViewsWithIds.put(R.id.skype_info, 6);
        sViewsWithIds.put(R.id.mentor_email, 7);
        sViewsWithIds.put(R.id.email_title, 8);
        sViewsWithIds.put(R.id.email_info, 9);
        sViewsWithIds.put(R.id.mentor_phone, 10);
        sViewsWithIds.put(R.id.phone_title, 11);
        sViewsWithIds.put(R.id.phone_info, 12);
    }

    public MentorContactBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, sViewsWithIds));
    }

    private MentorContactBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the only tagged view passed here, sitting sixth in the argument list; the rest
        // come from the id map.
        super(bindingComponent, root, 0
                , (TextView) bindings[9]
                , (TextView) bindings[8]
                , (CircleImageView) bindings[2]
                , (LinearLayout) bindings[7]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[12]
                , (TextView) bindings[11]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
        );
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        // valueText is a base class field; it is the one view besides the root whose binding tag
        // is cleared here.
        this.valueText.setTag(null);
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
        // Assigning 0x1 before requestRebind ensures the scheduled pass finds the bit set and
        // recolors valueText.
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
            // Passes null for the two trailing arguments, as every applyTextColor call in these
            // bindings does.
            BrandingBindingAdapter.companion.applyTextColor(this.valueText, ColorCode.C2b, null, null);
        }
    }
}
