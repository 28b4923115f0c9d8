/*
 * Abstract data-binding base that takes three TextViews and keeps only the second, as captionText.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractTitleBinding extends ViewDataBinding {

	public final TextView captionText;

	public AbstractTitleBinding(Object paramObject, View paramView, int paramInt, TextView paramTextView, TextView paramTextView1, TextView paramTextView2){
		super(paramObject, paramView, paramInt);
		this.captionText = paramTextView1;
	}
}
