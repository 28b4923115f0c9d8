/*
 * Base binding for a list item with a root ConstraintLayout, a description text, an icon and a
 * more-options button. It exposes these views as public final fields so callers reach them
 * directly. The static inflate helper builds an instance from the
 * list_item_coaching_session_selection layout, and CoachingSessionItemBindingImpl supplies the
 * concrete view lookup and dirty-flag handling.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.swissvbs.asco.reinforce.R;

public abstract class CoachingSessionItemBinding extends ViewDataBinding {

	public final ConstraintLayout rootLayout;
	public final TextView description;
	public final ImageView icon;
	public final ImageButton moreOptions;

	public CoachingSessionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
			ConstraintLayout rootLayout, TextView description, ImageView icon,
			ImageButton moreOptions) {
		super(_bindingComponent, _root, _localFieldCount);
		this.rootLayout = rootLayout;
		this.description = description;
		this.icon = icon;
		this.moreOptions = moreOptions;
	}

	/**
	 * Passes the inflater, parent and attachToRoot through unchanged and casts the returned
	 * binding to this type, so a layout that yields any other binding fails here with
	 * ClassCastException.
	 */
	public static CoachingSessionItemBinding inflate(LayoutInflater inflater,
			ViewGroup root, boolean attachToRoot) {
		// inflate with the default binding component
		return (CoachingSessionItemBinding) androidx.databinding.DataBindingUtil
				.a(inflater, R.layout.list_item_coaching_session_selection, root, attachToRoot,
						ViewDataBinding.a(androidx.databinding.DataBindingUtil.b));
	}
}
