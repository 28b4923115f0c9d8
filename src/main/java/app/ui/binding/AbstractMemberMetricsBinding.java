/*
 * Abstract data-binding base for a layout of containers, texts, an image and a list; of its seven
 * view arguments it keeps only the first TextView, as labelText.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerio.android.widget.CustomTextView;

public abstract class AbstractMemberMetricsBinding extends ViewDataBinding {

	/**
	 * Set once from the constructor's fourth view argument; MemberMetricsBinding passes mapped
	 * slot 1 here.
	 */
	public final TextView labelText;

	public AbstractMemberMetricsBinding(Object paramObject, View paramView, int paramInt, LinearLayout paramLinearLayout, CustomTextView paramCustomTextView, ImageView paramImageView, TextView paramTextView, TextView paramTextView1, LinearLayout paramLinearLayout1, RecyclerView paramRecyclerView){
		super(paramObject, paramView, paramInt);
		this.labelText = paramTextView;
	}
}
