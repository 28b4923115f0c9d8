/*
 * Concrete binding for the progress list layout that adds fields for the outer FrameLayout and the
 * progress bar and tints the bar with branding colour C2b. Construction maps views, tags the root
 * with this binding and sets dirty bit 0x1 through e(). a() takes and clears the flags and applies
 * the colour when that bit is set, and d() reports pending work.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.drarerio.android.widget.AppCompatContentLoadingProgressBar;
import com.drarerio.android.widget.CustomTextView;
import com.swissvbs.asco.reinforce.R;

public class ProgressListBindingImpl extends ProgressListBinding {

	public static final ViewDataBinding.c sIncludes = null;
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// Slots 0 and 1 (frame and progress bar) have no id entry and are the views whose tags are
		// cleared; slots 2 to 5 are reached by id and handed to the superclass.
		sViewsWithIds.put(R.id.progressContainer, 2);
		sViewsWithIds.put(R.id.listContainer, 3);
		sViewsWithIds.put(R.id.recyclerView, 4);
		sViewsWithIds.put(R.id.internalEmpty, 5);
	}

	public final FrameLayout rootFrame;
	public final AppCompatContentLoadingProgressBar progressBar;
	public long mDirtyFlags = -1L;

	public ProgressListBindingImpl(androidx.databinding.DataBindingComponent component, View root) {
		this(component, root, ViewDataBinding.a(component, root, 6, sIncludes, sViewsWithIds));
	}

	// receives the views mapped from the layout before the superclass is built
	private ProgressListBindingImpl(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
		// The superclass expects the empty text, list container, progress container and recycler
		// in that order, hence slots 5, 3, 2, 4.
		super(component, root, 0, (CustomTextView) bindings[5], (FrameLayout) bindings[3],
				(LinearLayout) bindings[2], (RecyclerView) bindings[4]);
		this.rootFrame = (FrameLayout) bindings[0];
		this.rootFrame.setTag(null);
		this.progressBar = (AppCompatContentLoadingProgressBar) bindings[1];
		this.progressBar.setTag(null);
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
		// Example: a fresh binding has flags 1 from e(), so 1 & 1 passes and the bar is tinted; a
		// second call then sees flags 0 and does nothing.
		if ((dirtyFlags & 0x1L) != 0) {
			BrandingBindingAdapter.companion
					.applyColor(this.progressBar, ColorCode.C2b);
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
