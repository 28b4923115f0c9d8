/*
 * Abstract data-binding base for a panel that accepts a dozen views but keeps only the title and
 * the divider as public fields. The containers, the recycler view and the progress and completion
 * texts are passed in and not stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerio.android.widget.CustomTextView;

public abstract class PanelBaseBinding extends ViewDataBinding {

    public final CustomTextView title;
    /**
     * Typed as a plain View, so any view class can serve as the divider.
     */
    public final View divider;

    public PanelBaseBinding(Object bindingComponent, View root, int localFieldCount, CustomTextView title, ConstraintLayout baseContainer, TextView bellText, TextView completionComponent, FrameLayout customRecyclerViewContainer, LinearLayout dateLayout, ConstraintLayout empty, TextView hoursComponent, TextView percentageComponentText, LinearLayout progressLayout, RecyclerView recyclerView, View divider) {
        super(bindingComponent, root, localFieldCount);
        this.title = title;
        this.divider = divider;
    }
}
