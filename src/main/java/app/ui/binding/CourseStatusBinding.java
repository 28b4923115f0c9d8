package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;
import app.terms.TermsBindingAdapter;

import com.swissvbs.asco.reinforce.R;

import support.binding.BindingComponent;

public class CourseStatusBinding extends DescriptionBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.course_in_progress_text, 3);
        sViewsWithIds.put(R.id.course_completed_text, 4);
        sViewsWithIds.put(R.id.course_locked_text, 5);
        sViewsWithIds.put(R.id.course_in_progress_icon, 6);
        sViewsWithIds.put(R.id.course_completed_icon, 7);
        sViewsWithIds.put(R.id.course_locked_icon, 8);
    }

    // views
    public final android.widget.ImageView statusIcon;

    public CourseStatusBinding(BindingComponent bindingComponent, View root) {
        // The count of 9 covers slots 0 to 8. Slots 0 to 2 are tagged views and 3 to 8 come from
        // the id table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9,
                sIncludes, sViewsWithIds));
    }
    private CourseStatusBinding(BindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of the view arguments must match the superclass constructor.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.titleText.setTag(null);
        this.contentLayout.setTag(null);
        this.statusIcon = (android.widget.ImageView) bindings[1];
        this.statusIcon.setTag(null);
        root.setTag(R.id.dataBinding, this);
        e();
    }

    @Override
    public void setDescription(java.lang.CharSequence description) {
        this.description = description;
        synchronized(this) {
            // Flag 0x1 means the description changed. It is ORed in so that a pending full
            // invalidation (0x2) is kept.
            mDirtyFlags |= 0x1L;
        }
        // Passes 3 to a(int) before scheduling a rebind.
        a(3);
        super.f();
    }

    @Override
    public boolean d() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void e() {
        synchronized (this) {
            // Flag 0x2 means a full invalidation. It replaces any pending 0x1; because 0x3 covers
            // both bits, the description is still rebound.
            mDirtyFlags = 0x2L;
        }
        f();
    }

    @Override
    public void a() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once, so the null check and setText see the same value.
        java.lang.CharSequence description = this.description;
        boolean descriptionNotNull = false;

        // 0x1: description changed, 0x2: full invalidation
        if ((dirtyFlags & 0x3L) != 0) {

                    // read description != null
                    descriptionNotNull = (description) != (null);
                if((dirtyFlags & 0x3L) != 0) {
                    if(descriptionNotNull) {
                            // Flags 0x4 and 0x8 record which branch was taken. No later check in
                            // this method reads them.
                            dirtyFlags |= 0x4L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
            if((dirtyFlags & 0x3L) != 0) {

                    // fall back to the generic courses title when no description is set
                    description = descriptionNotNull ? description : titleText.getResources().getString(R.string.courses);
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            TermsBindingAdapter.Companion.setText(this.titleText, description);
        }
        // Text color, icon content description and tint do not depend on the description. They are
        // applied only on a full invalidation.
        if ((dirtyFlags & 0x2L) != 0) {
            BrandingBindingAdapter.Companion.applyTextColor(this.titleText, ColorCode.C4, null, null);
            TermsBindingAdapter.Companion.setContentDescription(this.statusIcon, this.statusIcon.getResources().getString(R.string.courses));
            BrandingBindingAdapter.Companion.applyTint(this.statusIcon, ColorCode.C2b);
        }
    }
    // dirty flag
    public long mDirtyFlags = -1;
}
