/*
 * Concrete binding whose root slot is the SwipeRefreshLayout and whose RecyclerView is found by
 * id. Construction tags the root with this binding and sets dirty bit 0x1 through e(). The next
 * a() clears the flags and tints the refresh layout with C2b, while d() reports whether that pass
 * is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.swissvbs.asco.reinforce.R;

public class RecyclerRefreshBindingImpl extends RecyclerRefreshBinding {

	public static final ViewDataBinding.c sIncludes = null;
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// Only the RecyclerView needs an id; slot 0, the refresh layout, is the root and has its
		// tag cleared.
		sViewsWithIds.put(R.id.recyclerView, 1);
	}

	public long mDirtyFlags = -1L;

	public RecyclerRefreshBindingImpl(androidx.databinding.DataBindingComponent component, View root) {
		this(component, root, ViewDataBinding.a(component, root, 2, sIncludes, sViewsWithIds));
	}

	// receives the views mapped from the layout before the superclass is built
	private RecyclerRefreshBindingImpl(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
		super(component, root, 0, (RecyclerView) bindings[1], (SwipeRefreshLayout) bindings[0]);
		this.refreshLayout.setTag(null);
		root.setTag(androidx.databinding.library.R.id.dataBinding, this);
		e();
	}

	@Override
	public void a() {
		long dirtyFlags = 0L;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// Bit 0x1 is set from the start (-1) and by e(), so the tint is applied once after each
		// e() call and skipped when a() finds no flags.
		if ((dirtyFlags & 0x1L) != 0) {
			BrandingBindingAdapter.companion
					.applyColor(this.refreshLayout, ColorCode.C2b);
		}
	}

	@Override
	public boolean d() {
		synchronized (this) {
			if (mDirtyFlags != 0L) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void e() {
		synchronized (this) {
			mDirtyFlags = 0x1L;
		}
		f();
	}
}
