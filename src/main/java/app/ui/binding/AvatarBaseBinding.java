/*
 * Abstract data-binding base for an avatar-style layout. A subclass passes in the views it found,
 * and the constructor keeps three of them as public fields; the remaining view arguments are
 * accepted but not stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.drarerio.android.widget.AppCompatProgressBar;
import com.drarerio.android.widget.CircleImageView;

public abstract class AvatarBaseBinding extends ViewDataBinding {

    public final ImageView image;
    public final AppCompatProgressBar bar;
    public final TextView label;

    public AvatarBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView image, AppCompatProgressBar bar, ImageButton extraInfo, ImageView mentorAvatarImage, CircleImageView resourceImage, TextView resultTitle, ImageView subtitle, TextView quizStatusText, ImageView quizStatusIcon, TextView container) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.bar = bar;
        // label receives the resultTitle argument; the container TextView argument is not kept
        // anywhere.
        this.label = resultTitle;
    }
}
