/*
 * Abstract binding base for a detail layout. The constructor forwards the binding component, root
 * and field count to ViewDataBinding and stores the title and subtitle text views. A subclass
 * supplies bindItem and may use the public item field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.course.model.Branded;

import com.drarerio.android.widget.CustomTextView;

public abstract class DetailBaseBinding2 extends ViewDataBinding {

    public final TextView titleText;

    public final TextView subtitleText;

    /**
     * Public and mutable; this class never assigns it, so it reads null until a caller or subclass
     * sets it.
     */
    public Branded item;

    public DetailBaseBinding2(Object bindingComponent, View root, int localFieldCount,
                             LinearLayout headerContainer, TextView titleText, CustomTextView descriptionView,
                             FrameLayout contentContainer, Space spacer, LinearLayout footerContainer,
                             RecyclerView bindingsRecyclerView, ScrollView scrollView, ImageView imageView,
                             TextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void bindItem(Branded item);

}
