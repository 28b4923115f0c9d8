/*
 * Abstract data-binding base for a resource card that keeps the icon, progress bar and title as
 * public fields. The downloading area, info button, mentor avatar, resource image, result title
 * and subtitle reach the constructor but are not stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentFrameLayout;

import com.drarerio.android.widget.AppCompatProgressBar;
import com.drarerio.android.widget.CircleImageView;

public abstract class ResourceCardBaseBinding extends ViewDataBinding {

    public final ImageView icon;
    public final AppCompatProgressBar progress;
    public final TextView title;

    public ResourceCardBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, AppCompatProgressBar progress, PercentFrameLayout downloadingSubView, ImageButton extraInfo, CircleImageView mentorAvatarImage, TextView title, ImageView resourceImage, TextView resultTitle, TextView subtitle) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.progress = progress;
        // title takes the title argument, not resultTitle or subtitle.
        this.title = title;
    }
}
