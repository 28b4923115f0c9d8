/*
 * Concrete binding for a titled list screen with a progress bar, built on DetailBaseBinding2. It
 * tracks two dirty bits: 0x2, set by e() at construction, restyles the title, subtitle and
 * progress bar, while 0x1, set by bindItem, restyles only the title and subtitle with the new
 * Branded item. a() snapshots and clears the bits, and d() reports whether any are pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;
import app.course.model.Branded;

import com.drarerio.android.widget.AppCompatContentLoadingProgressBar;
import com.drarerio.android.widget.CustomTextView;
import com.swissvbs.asco.reinforce.R;

public class ListWithProgressBindingImpl extends DetailBaseBinding2 {

	public static final ViewDataBinding.c sIncludes = null;
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// Slots 0 to 3 (root layout, the two texts, progress bar) have no id entry and are the
		// views whose tags the constructor clears; the rest are reached by id.
		sViewsWithIds.put(R.id.titleBackground, 4);
		sViewsWithIds.put(R.id.backgroundLayout, 5);
		sViewsWithIds.put(R.id.middleSpace, 6);
		sViewsWithIds.put(R.id.scrollView, 7);
		sViewsWithIds.put(R.id.progressContainer, 8);
		sViewsWithIds.put(R.id.listContainer, 9);
		sViewsWithIds.put(R.id.recyclerView, 10);
		sViewsWithIds.put(R.id.internalEmpty, 11);
	}

	public final LinearLayout rootLayout;
	public final AppCompatContentLoadingProgressBar progressBar;
	/**
	 * Starts with all bits set; the constructor's e() replaces that with 2.
	 */
	public long mDirtyFlags = -1L;

	public ListWithProgressBindingImpl(androidx.databinding.DataBindingComponent component, View root) {
		this(component, root, ViewDataBinding.a(component, root, 12, sIncludes, sViewsWithIds));
	}

	// receives the views mapped from the layout before the superclass is built
	private ListWithProgressBindingImpl(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
		// Slot order does not follow argument order, for example slot 2 is passed second and slot
		// 1 last, so each cast must line up with the superclass parameter it feeds.
		super(component, root, 0, (LinearLayout) bindings[5], (TextView) bindings[2],
				(CustomTextView) bindings[11], (FrameLayout) bindings[9],
				(Space) bindings[6], (LinearLayout) bindings[8], (RecyclerView) bindings[10],
				(ScrollView) bindings[7], (ImageView) bindings[4],
				(TextView) bindings[1]);
		this.titleText.setTag(null);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.progressBar = (AppCompatContentLoadingProgressBar) bindings[3];
		this.progressBar.setTag(null);
		this.subtitleText.setTag(null);
		root.setTag(androidx.databinding.library.R.id.dataBinding, this);
		e();
	}

	/**
	 * Stores the item before raising bit 0x1, so the next a() reads the new item when it restyles
	 * the title and subtitle.
	 */
	@Override
	public void bindItem(Branded item) {
		this.item = item;
		synchronized (this) {
			// OR keeps bit 0x2 if the initial styling has not run yet, so both kinds of restyling
			// happen in the same pass.
			mDirtyFlags |= 1L;
		}
		a(2);
		super.f();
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
			// Bit 2 alone still passes the 0x3 test in a(), so a fresh binding styles the title,
			// subtitle and progress bar in one pass.
			mDirtyFlags = 2L;
		}
		f();
	}

	@Override
	public void a() {
		long dirtyFlags = 0L;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// Read after the flags are cleared, so the colours use whichever item bindItem stored
		// last.
		Branded item = this.item;

		// Example: flags 1 after bindItem pass this test (1 & 3 = 1) but fail the next (1 & 2 =
		// 0), so only the text colours change; flags 2 from e() pass both tests.
		if ((dirtyFlags & 0x3L) != 0) {
			BrandingBindingAdapter.companion
					.applyTextColor(this.titleText, ColorCode.C1, null, item);
			BrandingBindingAdapter.companion
					.applyTextColor(this.subtitleText, ColorCode.C1, null, item);
		}
		if ((dirtyFlags & 0x2L) != 0) {
			BrandingBindingAdapter.companion
					.applyColor(this.progressBar, ColorCode.C2b);
		}
	}
}
