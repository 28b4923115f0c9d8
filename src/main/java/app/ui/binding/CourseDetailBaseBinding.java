/*
 * Abstract base for a course detail binding. Its constructor takes the views of the detail fields,
 * passes the component, root and local field count to ViewDataBinding, and exposes only
 * descriptionView as a public field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CourseDetailBaseBinding extends ViewDataBinding {

    public final TextView descriptionView;

    public CourseDetailBaseBinding(Object bindingComponent, View root, int localFieldCount,
            TextView accessType, TextView createdBy, TextView description,
            ScrollView descriptionContainer, View dividerEnd, TextView lastUpdated,
            TextView securitySettingText, TextView titleView, TextView descriptionView) {
        super(bindingComponent, root, localFieldCount);
        this.descriptionView = descriptionView;
    }
}
