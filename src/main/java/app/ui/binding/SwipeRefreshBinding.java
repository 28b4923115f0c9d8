/*
 * Abstract base binding for content inside a SwipeRefreshLayout; of its two view arguments only
 * the refresh layout is kept as a field.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class SwipeRefreshBinding extends ViewDataBinding {

	public final SwipeRefreshLayout refreshLayout;

	public SwipeRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount,
			View recyclerContent, SwipeRefreshLayout refreshLayout) {
		super(_bindingComponent, _root, _localFieldCount);
		this.refreshLayout = refreshLayout;
	}
}
