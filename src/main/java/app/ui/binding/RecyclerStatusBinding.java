/*
 * Abstract base binding for a list with an empty-state text, a status text, list and progress
 * containers and a RecyclerView; it keeps none of these as fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerio.android.widget.CustomTextView;

public abstract class RecyclerStatusBinding extends ViewDataBinding {

	public RecyclerStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
			CustomTextView internalEmpty, TextView statusText, FrameLayout listContainer,
			LinearLayout progressContainer, RecyclerView recyclerView) {
		super(_bindingComponent, _root, _localFieldCount);
	}
}
