/*
 * Binds an award layout: the description shows the message or a fallback string, and the container
 * and description get branding colors. Bits in dirtyFlags link the methods: the constructor runs
 * e(), setMessage sets bit 1, and a() takes and clears the bits. a() reapplies branding only for
 * bit 2 and the text for bit 1 or 2, while d() reports whether any bit is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;
import app.terms.TermsBindingAdapter;

import com.drarerio.android.widget.StateImageView;
import com.swissvbs.asco.reinforce.R;

public class AwardBinding extends AwardBaseBinding {

	public static final ViewDataBinding.c INCLUDES = null;
	/**
	 * Each value is the bindings slot the private constructor casts for that view id, so icon at 2
	 * becomes the StateImageView argument.
	 */
	public static final SparseIntArray VIEWS_WITH_IDS;

	static {
		SparseIntArray sparseIntArray = new SparseIntArray();
		VIEWS_WITH_IDS = sparseIntArray;
		sparseIntArray.put(R.id.icon, 2);
		VIEWS_WITH_IDS.put(R.id.award_name, 3);
		VIEWS_WITH_IDS.put(R.id.description, 4);
	}

	/**
	 * Starts with every bit set; the constructor's e() call narrows it to 2 before any binding
	 * pass.
	 */
	public long dirtyFlags = -1;

	public AwardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root,
				5, INCLUDES, VIEWS_WITH_IDS));
	}

	private AwardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (TextView) bindings[3], (android.widget.LinearLayout) bindings[0], (TextView) bindings[4], (android.widget.TextView) bindings[1], (StateImageView) bindings[2]);
		this.container.setTag(null);
		this.descriptionView.setTag(null);
		root.setTag(androidx.databinding.library.R.id.dataBinding, this);
		e();
	}

	public void setMessage(CharSequence message) {
		this.message = message;
		synchronized(this) {
			dirtyFlags |= 1L;
		}
		a(5);
		super.f();
	}

	public boolean d() {
		synchronized (this) {
			return dirtyFlags != 0;
		}
	}

	public void e() {
		synchronized (this) {
			dirtyFlags = 2L;
		}
		f();
	}

	public void a() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		CharSequence keyStringValue = null;
		// After construction the flags are 2, so 2 & 3 is nonzero and message is read; with
		// message still null the fallback string is shown and branding applied. A later setMessage
		// leaves the flags at 1, which updates only the text.
		boolean keyStringNull = (dirtyFlags & 3L) != 0L;
		if (keyStringNull) {
			keyStringValue = message;
			keyStringNull = keyStringValue == null;
			if ((dirtyFlags & 3L) != 0) {
				dirtyFlags |= keyStringNull ? 8L : 4L;
			}
		}
		CharSequence value = null;
		if ((dirtyFlags & 3L) != 0) {
			// Without a message the default "not earned yet" text is shown
			if (keyStringNull) {
				value = descriptionView.getResources().getString(R.string.message_you_have_not_earned_this_award_yet);
			} else {
				value = keyStringValue;
			}
		}
		if ((dirtyFlags & 2L) != 0) {
			BrandingBindingAdapter.INSTANCE.applyBackground(this.container, ColorCode.C2b, null);
			BrandingBindingAdapter.INSTANCE.applyTextColor(this.descriptionView, ColorCode.C3b, null, null);
		}
		if ((dirtyFlags & 3L) != 0) {
			TermsBindingAdapter.INSTANCE.setText(this.descriptionView, value);
		}
	}
}
