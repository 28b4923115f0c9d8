/*
 * Binds the schedule settings layout. It sets a message text from a string resource through
 * TermsBindingAdapter and colours the subtitle and toggle with brand colour code C2b. Twelve views
 * are mapped, slots 0 to 3 from binding tags and 4 to 11 from the ID table, then spread over the
 * base constructor. One dirty bit under the instance lock links invalidateAll, hasPendingBindings
 * and executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;
import app.terms.TermsBindingAdapter;
import com.swissvbs.asco.reinforce.R;

public class ScheduleBinding extends ScheduleBaseBinding {
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags;
    public final ScrollView rootView;
    /**
     * Held here because the base class has no field for the message text, which is the only view
     * whose text this binding sets.
     */
    public final TextView messageText;

    static {
        SparseIntArray n0 = new SparseIntArray();
        viewsWithIds = n0;
        n0.put(R.id.schedule_enabling, 4);
        n0.put(R.id.schedule_days, 5);
        n0.put(R.id.schedule_time_and_week, 6);
        n0.put(R.id.schedule_time_of_day, 7);
        n0.put(R.id.for_text, 8);
        n0.put(R.id.schedule_weeks, 9);
        n0.put(R.id.week_text, 10);
        // R.id.schedule_enabling maps to slot 4, a LinearLayout passed as scheduleEnabling1,
        // whereas the subtitle TextView is the tagged view in slot 3.
        n0.put(R.id.recyclerView, 11);
    }

    public ScheduleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includedLayouts, viewsWithIds));
    }

    private ScheduleBinding(DataBindingComponent bindingComponent, View root, Object[] objs) {
        // Argument order follows the base constructor's parameter list, not slot order. Slot 8
        // goes first as forText, 11 is the recycler view, 2 the toggle and 10 the week text.
        super(bindingComponent, root, 0,
                (TextView) objs[8], (RecyclerView) objs[11], (TextView) objs[3], (LinearLayout) objs[5], (LinearLayout) objs[4], (LinearLayout) objs[6], (TextView) objs[7], (EditText) objs[9], (SwitchCompat) objs[2], (TextView) objs[10]);
        this.dirtyFlags = -1L;
        this.rootView = (ScrollView) objs[0];
        this.rootView.setTag((Object) null);
        this.messageText = (TextView) objs[1];
        this.messageText.setTag((Object) null);
        this.subtitle.setTag((Object) null);
        this.toggle.setTag((Object) null);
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
            // The string is looked up through messageText's own resources, so it resolves against
            // that view's context and configuration.
            TermsBindingAdapter.INSTANCE.setTermText(this.messageText, this.messageText.getResources().getString(R.string.message_b042));
            BrandingBindingAdapter.INSTANCE.applyTextColor(this.subtitle, ColorCode.C2b, null, null);
            BrandingBindingAdapter.INSTANCE.applyTextColor(this.toggle, ColorCode.C2b, null, null);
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
