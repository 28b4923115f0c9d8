/*
 * Concrete binding for the play header that wraps the layout's outer FrameLayout and tints the
 * inner rootView with branding colour C3b. Construction maps views from the layout, tags the root
 * with this binding and sets dirty bit 0x1 through e(). a() then takes and clears the flags and
 * applies the colour, and d() reports whether that pass is still pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.pelneria.android.surge9.script.widget.ScalablePlayView;
import com.swissvbs.asco.reinforce.R;

public class PlayHeaderBindingImpl extends PlayHeaderBinding {

	public static final ViewDataBinding.c sIncludes = null;
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// Slots 0 and 1 (outer frame and inner rootView) have no id entry and are the views whose
		// tags the constructor clears; slots 2 to 6 are found by id.
		sViewsWithIds.put(R.id.play_view, 2);
		sViewsWithIds.put(R.id.headerContainer, 3);
		sViewsWithIds.put(R.id.tipIcon, 4);
		sViewsWithIds.put(R.id.title, 5);
		sViewsWithIds.put(R.id.message, 6);
	}

	/**
	 * Slot 0, the outer frame, which is a different view from the inherited rootView at slot 1.
	 */
	public final FrameLayout rootFrame;
	public long mDirtyFlags = -1L;

	public PlayHeaderBindingImpl(androidx.databinding.DataBindingComponent component, View root) {
		this(component, root, ViewDataBinding.a(component, root, 7, sIncludes, sViewsWithIds));
	}

	// receives the views mapped from the layout before the superclass is built
	private PlayHeaderBindingImpl(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
		// Slot 1, not slot 0, becomes rootView, so a() colours the inner view rather than the
		// outer frame.
		super(component, root, 0, (View) bindings[1], (ConstraintLayout) bindings[3],
				(TextView) bindings[6], (ScalablePlayView) bindings[2],
				(ImageView) bindings[4], (TextView) bindings[5]);
		this.rootView.setTag(null);
		this.rootFrame = (FrameLayout) bindings[0];
		this.rootFrame.setTag(null);
		root.setTag(androidx.databinding.library.R.id.dataBinding, this);
		e();
	}

	@Override
	public void a() {
		long dirtyFlags = 0L;
		// Copying and resetting under the lock keeps any flag set during the colouring for the
		// next pass.
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		if ((dirtyFlags & 0x1L) != 0) {
			BrandingBindingAdapter.companion.applyViewColor(this.rootView, ColorCode.C3b, null);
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
