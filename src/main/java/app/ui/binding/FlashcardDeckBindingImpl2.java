/*
 * Concrete binding for the flashcard deck layout that, beyond the superclass fields, holds the
 * icon view and applies fixed terms text and branding colours. Construction maps the views, tags
 * the root with this binding and sets dirty bit 0x1 through e(). The next a() sees that bit,
 * clears the flags and styles the icon and the deck name, while d() reports whether such a pass is
 * pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;
import app.terms.TermsBindingAdapter;

import com.google.android.material.tabs.TabLayout;
import com.swissvbs.asco.reinforce.R;

public class FlashcardDeckBindingImpl2 extends FlashcardDeckBinding2 {

	public static final ViewDataBinding.c sIncludes = null;
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		// Slot numbers match the indices the private constructor reads; slots 0, 1 and 2
		// (container, icon, deck name) have no id entry here and are the views whose tags the
		// constructor clears.
		sViewsWithIds.put(R.id.flashcardDeckName, 3);
		sViewsWithIds.put(R.id.tabs, 4);
		sViewsWithIds.put(R.id.pager, 5);
	}

	/**
	 * The icon at slot 1, held only in this subclass and styled in a().
	 */
	public final ImageView iconView;
	public long mDirtyFlags = -1L;

	public FlashcardDeckBindingImpl2(androidx.databinding.DataBindingComponent component, View root) {
		this(component, root, ViewDataBinding.a(component, root, 6, sIncludes, sViewsWithIds));
	}

	// receives the views mapped from the layout before the superclass is built
	private FlashcardDeckBindingImpl2(androidx.databinding.DataBindingComponent component, View root, Object[] bindings) {
		// Slot 3 goes to the flashcardDeckName parameter and slot 2 to deckName, so the two text
		// views must stay in this order.
		super(component, root, 0, (TextView) bindings[3], (LinearLayout) bindings[0],
				(ViewPager) bindings[5], (TextView) bindings[2],
				(TabLayout) bindings[4]);
		this.tabContainer.setTag(null);
		this.iconView = (ImageView) bindings[1];
		this.iconView.setTag(null);
		this.deckName.setTag(null);
		root.setTag(androidx.databinding.library.R.id.dataBinding, this);
		e();
	}

	@Override
	public void a() {
		// Flags are copied and reset under the lock before styling, so a flag raised while the
		// styling below runs is kept for the next pass rather than lost.
		long dirtyFlags = 0L;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// Bit 0x1 is set at construction (initial -1) and by e(), so this styling is reapplied
		// only after e() marks the binding again.
		if ((dirtyFlags & 0x1L) != 0) {
			TermsBindingAdapter.companion
					.applyTerms(this.iconView, this.iconView.getResources()
							.getString(R.string.flashcard));
			BrandingBindingAdapter.companion
					.applyColor(this.iconView, ColorCode.C2b);
			BrandingBindingAdapter.companion
					.applyTextColor(this.deckName, ColorCode.C2b, null, null);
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
