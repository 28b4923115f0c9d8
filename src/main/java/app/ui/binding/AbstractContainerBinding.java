/*
 * Abstract data-binding base that keeps one LinearLayout, passed in by a subclass constructor, as
 * the public field contentContainer.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractContainerBinding extends ViewDataBinding {

	public final LinearLayout contentContainer;

	public AbstractContainerBinding(Object paramObject, View paramView, int paramInt, LinearLayout paramLinearLayout){
		super(paramObject, paramView, paramInt);
		this.contentContainer = paramLinearLayout;
	}
}
