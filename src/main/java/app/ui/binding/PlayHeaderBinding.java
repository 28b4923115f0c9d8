/*
 * Abstract base binding for a header with a play view, tip icon, title and message; it stores only
 * the rootView argument as a public field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.pelneria.android.surge9.script.widget.ScalablePlayView;

public abstract class PlayHeaderBinding extends ViewDataBinding {

	public final View rootView;

	public PlayHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
			View rootView, ConstraintLayout headerContainer, TextView message,
			ScalablePlayView playView, ImageView tipIcon, TextView title) {
		super(_bindingComponent, _root, _localFieldCount);
		this.rootView = rootView;
	}
}
