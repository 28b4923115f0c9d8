/*
 * Binds a member row: a LinearLayout root with a title text, an avatar image and a name text. Four
 * slots are mapped, the avatar and name by id, and all four views go to StatusBindingBase. The
 * tags of the base class's titleView and container are then cleared, and the binding is registered
 * on the root. invalidateAll sets bit 0x01 and schedules a rebind, and executeBindings then
 * colours titleView with ColorCode.C2b.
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

import com.swissvbs.asco.reinforce.R;

public class MemberItemBinding2 extends StatusBindingBase {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 2 and 3; slots 0 and 1 are found by their binding tags.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.member_avatar, 2);
        sViewsWithIds.put(R.id.member_name, 3);
    }

    /**
     * Starts at -1 so every bit counts as dirty until invalidateAll in the constructor sets it to
     * 0x01.
     */
    public long dirtyFlags = -1;

    public MemberItemBinding2(DataBindingComponent bindingComponent, View root) {
        // 4 is the array length, slots 0 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    // Receives the views mapped once by the public constructor.
    private MemberItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (TextView) bindings[1],
                (ImageView) bindings[2],
                (TextView) bindings[3],
                (LinearLayout) bindings[0]
        );

        this.titleView.setTag(null);
        this.container.setTag(null);

        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {

        long dirtyFlags;
        // Reading and zeroing under one lock keeps a flag raised during the run for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Bit 0x01 comes only from invalidateAll, so the colour is set on the first bind and after
        // each later invalidateAll.
        if ((dirtyFlags & 0x01L) != 0) {
            BrandingBindingAdapter.Companion.setColors(this.titleView, ColorCode.C2b, null, null);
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
