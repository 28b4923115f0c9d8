/*
 * Abstract binding base for a screen layout. Its constructor accepts ten view arguments yet stores
 * none of them, forwarding only the binding component, root and local field count to
 * ViewDataBinding. MasteryBinding passes its id-mapped views through it and keeps its own fields
 * for the views it binds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerio.android.widget.CustomTextView;
import com.drarerio.android.widget.RoundedCornerImageView;

public abstract class ScreenBaseBinding extends ViewDataBinding {
    public ScreenBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView descriptionView, FrameLayout featureDescription, RoundedCornerImageView iconView, CustomTextView internalEmpty, FrameLayout listContainer, TextView masteryStatusView, LinearLayout progressContainer, RecyclerView recyclerView, ScrollView scrollView, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
    }
}
