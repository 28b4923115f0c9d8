/*
 * Abstract base binding for a list with empty-state text, list and progress containers and a
 * RecyclerView; it holds no view fields of its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerio.android.widget.CustomTextView;

public abstract class ProgressListBinding extends ViewDataBinding {

	public ProgressListBinding(Object _bindingComponent, View _root, int _localFieldCount,
			CustomTextView internalEmpty, FrameLayout listContainer, LinearLayout progressContainer,
			RecyclerView recyclerView) {
		super(_bindingComponent, _root, _localFieldCount);
	}
}
