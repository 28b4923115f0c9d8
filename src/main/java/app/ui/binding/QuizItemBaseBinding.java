/*
 * Abstract base for a quiz row binding. Its constructor passes the component, root and local field
 * count to ViewDataBinding and keeps the FrameLayout that holds the icon as iconContainer.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.drarerio.android.widget.StateImageView;

public abstract class QuizItemBaseBinding extends ViewDataBinding {

    public final FrameLayout iconContainer;

    public QuizItemBaseBinding(Object bindingComponent, View root, int localFieldCount,
            StateImageView icon, FrameLayout iconContainer, TextView quizName, TextView title) {
        super(bindingComponent, root, localFieldCount);
        this.iconContainer = iconContainer;
    }
}
