/*
 * Abstract base binding for a RecyclerView inside a SwipeRefreshLayout; only the refresh layout is
 * kept as a public field.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class RecyclerRefreshBinding extends ViewDataBinding {

	public final SwipeRefreshLayout refreshLayout;

	public RecyclerRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount,
			RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
		super(_bindingComponent, _root, _localFieldCount);
		this.refreshLayout = refreshLayout;
	}
}
