/*
 * Abstract data-binding base for a schedule settings screen that keeps a subtitle text and the
 * toggle switch. The list, day and week containers, the time and week texts and the weeks input
 * are accepted but not stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ScheduleBaseBinding extends ViewDataBinding {

    public final TextView subtitle;
    public final SwitchCompat toggle;

    public ScheduleBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView forText, RecyclerView recyclerView, TextView scheduleEnabling, LinearLayout scheduleDays, LinearLayout scheduleEnabling1, LinearLayout scheduleTimeAndWeek, TextView scheduleTimeOfDay, EditText scheduleWeeks, SwitchCompat toggle, TextView weekText) {
        super(bindingComponent, root, localFieldCount);
        // subtitle is the scheduleEnabling TextView, not the LinearLayout passed as
        // scheduleEnabling1.
        this.subtitle = scheduleEnabling;
        this.toggle = toggle;
    }
}
