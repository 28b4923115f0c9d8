/*
 * Abstract binding base for a quiz result layout that sends the binding component, root and field
 * count to ViewDataBinding and keeps the progress bar as its one field for subclasses.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.drarerio.android.widget.AppCompatProgressBar;

public abstract class QuizResultBaseBinding extends ViewDataBinding {
    public final AppCompatProgressBar progressBar;


    public QuizResultBaseBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout container, AppCompatProgressBar progressBar, ImageView quizStatusIcon, TextView quizStatusText, TextView resultTitle) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
    }
}
