/*
 * Abstract base for a card layout's binding that passes the binding component, root view and local
 * field count up to ViewDataBinding and keeps just the progress bar as a field for subclasses.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.drarerio.android.widget.AppCompatProgressBar;

public abstract class CardBaseBinding extends ViewDataBinding {
    public final AppCompatProgressBar progressBar;


    public CardBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageDisplay, AppCompatProgressBar progressBar, CardView onboardingCard) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
    }
}
