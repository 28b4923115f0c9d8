/*
 * Abstract data-binding base that accepts a TextView but passes only the binding component, root
 * view and count on to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractCountdownBinding extends ViewDataBinding {

	public AbstractCountdownBinding(Object paramObject, View paramView, int paramInt, TextView paramTextView){
		super(paramObject, paramView, paramInt);
	}
}
