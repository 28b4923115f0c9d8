/*
 * Abstract base binding for a profile header with cover, badge, avatar and level images, an edit
 * button, a progress bar and further texts; only the progress bar and name text are kept as
 * fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.drarerio.android.widget.AppCompatProgressBar;
import com.drarerio.android.widget.CircleImageView;

public abstract class ProfileHeaderBinding extends ViewDataBinding {

	public final AppCompatProgressBar progressBar;
	public final TextView nameText;

	public ProfileHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
			ImageView coverImage, AppCompatProgressBar progressBar, ImageButton editButton,
			ImageView badgeImage, CircleImageView avatarImage, TextView nameText,
			ImageView levelIcon, TextView subtitleText, TextView detailText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.progressBar = progressBar;
		this.nameText = nameText;
	}
}
