/*
 * Abstract data-binding base whose constructor takes twelve views (eight TextViews, three
 * LinearLayouts and a CircleImageView) and keeps only one of them, the fourth TextView, as
 * valueText.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.drarerio.android.widget.CircleImageView;

public abstract class AbstractProfileBinding extends ViewDataBinding {

	public final TextView valueText;

	public AbstractProfileBinding(Object paramObject, View paramView, int paramInt, TextView paramTextView, TextView paramTextView1, CircleImageView paramCircleImageView, LinearLayout paramLinearLayout, TextView paramTextView2, TextView paramTextView3, LinearLayout paramLinearLayout1, LinearLayout paramLinearLayout2, TextView paramTextView4, TextView paramTextView5, TextView paramTextView6, TextView paramTextView7){
		super(paramObject, paramView, paramInt);
		this.valueText = paramTextView3;
	}
}
