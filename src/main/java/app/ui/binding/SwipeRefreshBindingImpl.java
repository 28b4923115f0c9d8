/*
 * Concrete binding for a layout with an outer LinearLayout, a hint text and a SwipeRefreshLayout
 * around a content view. Construction maps the views, tags the root with this binding and sets
 * dirty bit 0x1 through e(). The next a() clears the flags, passes the download hint string to
 * TermsBindingAdapter for the hint view and tints the refresh layout with C2b, and d() reports
 * whether that pass is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;
import app.terms.TermsBindingAdapter;

import com.swissvbs.asco.reinforce.R;

public class SwipeRefreshBindingImpl extends SwipeRefreshBinding {

	public static final ViewDataBinding.c sIncludes = null;
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// Only the content view at slot 3 is looked up by id; slots 0 to 2 (layout, hint, refresh
		// layout) are the views whose tags the constructor clears.
		sViewsWithIds.put(R.id.recyclerContent, 3);
	}

	public final LinearLayout contentLayout;
	public final TextView hintView;
	public long mDirtyFlags = -1L;

	public SwipeRefreshBindingImpl(androidx.databinding.DataBindingComponent component, View root) {
		this(component, root, ViewDataBinding.a(component, root, 4, sIncludes, sViewsWithIds));
	}

	// receives the views mapped from the layout before the superclass is built
	private SwipeRefreshBindingImpl(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
		// Slot 3 becomes the recyclerContent argument and slot 2 the refresh layout.
		super(component, root, 0, (View) bindings[3], (SwipeRefreshLayout) bindings[2]);
		this.contentLayout = (LinearLayout) bindings[0];
		this.contentLayout.setTag(null);
		this.hintView = (TextView) bindings[1];
		this.hintView.setTag(null);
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
		if ((dirtyFlags & 0x1L) != 0) {
			// The hint string is read through the hint view's resources each time a() runs rather
			// than stored in a field.
			TermsBindingAdapter.companion
					.applyTerms(this.hintView, this.hintView.getResources()
							.getString(R.string.tap_on_the_cloud_icon_to_download_showcase));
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
