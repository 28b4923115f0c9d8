/*
 * Abstract data-binding base whose constructor takes a TextView, a CustomTextView, a FrameLayout,
 * a LinearLayout and a RecyclerView but passes only the binding component, root view and count on
 * to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerio.android.widget.CustomTextView;

public abstract class AbstractCompetenciesBinding extends ViewDataBinding {

	public AbstractCompetenciesBinding(Object paramObject, View paramView, int paramInt, TextView paramTextView, CustomTextView paramCustomTextView, FrameLayout paramFrameLayout, LinearLayout paramLinearLayout, RecyclerView paramRecyclerView){
		super(paramObject, paramView, paramInt);
	}
}
