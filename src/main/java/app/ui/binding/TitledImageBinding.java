/*
 * Abstract base binding for an icon with a title text; only the icon is kept as a field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitledImageBinding extends ViewDataBinding {

	public final ImageView icon;

	public TitledImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
			ImageView icon, TextView title) {
		super(_bindingComponent, _root, _localFieldCount);
		this.icon = icon;
	}
}
