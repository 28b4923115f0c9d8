/*
 * Abstract base binding for a list layout with empty-state text, list and progress containers and
 * a RecyclerView; it keeps none as fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerio.android.widget.CustomTextView;

public abstract class ListStateBinding extends ViewDataBinding {

	public ListStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
			CustomTextView internalEmpty, FrameLayout listContainer, LinearLayout progressContainer,
			RecyclerView recyclerView) {
		super(_bindingComponent, _root, _localFieldCount);
	}
}
