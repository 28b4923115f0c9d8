/*
 * Binds a course detail screen: a LinearLayout root with a title, a scrolling description,
 * last-updated, created-by, security-setting and access-type texts, and a divider. The public
 * constructor maps ten slots, eight of them by id. The private one passes nine views to
 * CourseDetailBaseBinding, keeps the root layout, clears the tags of the two views found by tag
 * and registers on the root. invalidateAll sets bit 0x01 and schedules a rebind; executeBindings
 * then colours descriptionView with ColorCode.C2b.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.swissvbs.asco.reinforce.R;

public class CourseDetailBinding extends CourseDetailBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 2 to 9; slot 0 (the root) and slot 1 (descriptionView) come from binding
     * tags.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.dividerEnd, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.descriptionContainer, 4);
        sViewsWithIds.put(R.id.description, 5);
        sViewsWithIds.put(R.id.last_updated, 6);
        sViewsWithIds.put(R.id.created_by, 7);
        sViewsWithIds.put(R.id.security_setting_text, 8);
        sViewsWithIds.put(R.id.access_type, 9);
    }

    public final LinearLayout rootLayout;

    /**
     * Starts at -1 so every bit counts as dirty until invalidateAll in the constructor sets it to
     * 0x01.
     */
    public long dirtyFlags = -1;

    public CourseDetailBinding(DataBindingComponent bindingComponent, View root) {
        // 10 is the array length, slots 0 to 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    // Receives the views mapped once by the public constructor.
    private CourseDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is passed last and becomes descriptionView; slot 5, R.id.description, is a
        // different view passed as the description argument.
        super(bindingComponent, root, 0,
                (TextView) bindings[9],
                (TextView) bindings[7],
                (TextView) bindings[5],
                (ScrollView) bindings[4],
                (View) bindings[2],
                (TextView) bindings[6],
                (TextView) bindings[8],
                (TextView) bindings[3],
                (TextView) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];

        this.rootLayout.setTag(null);
        this.descriptionView.setTag(null);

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
            BrandingBindingAdapter.Companion.setColors(this.descriptionView, ColorCode.C2b, null, null);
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
