package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.swissvbs.asco.reinforce.R;

/**
 * The title id is resolved through the firebase R class; slot 2 is the title, slot 1 the icon and
 * slot 0 the root layout.
 */
public class TitledImageBindingImpl extends TitledImageBinding {

	public static final ViewDataBinding.c sIncludes = null;
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		sViewsWithIds.put(R.id.title, 2);
	}

	public final LinearLayout rootLayout;
	public long mDirtyFlags = -1L;

	/**
	 * A count of 3 covers slots 0 to 2; the title comes only from sViewsWithIds.
	 */
	public TitledImageBindingImpl(r.k.d_2 component, View root) {
		this(component, root, ViewDataBinding.a(component, root, 3, sIncludes, sViewsWithIds));
	}

	// receives the views mapped from the layout before the superclass is built
	private TitledImageBindingImpl(r.k.d_2 component, View root, Object[] bindings) {
		super(component, root, 0, (ImageView) bindings[1], (TextView) bindings[2]);
		this.icon.setTag(null);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		root.setTag(r.k.g.a.dataBinding, this);
		e();
	}

	@Override
	public void a() {
		long dirtyFlags = 0L;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// Colours the icon with C2b on each full invalidate; there is no per-item data.
		if ((dirtyFlags & 0x1L) != 0) {
			BrandingBindingAdapter.companion
					.applyColor(this.icon, ColorCode.C2b);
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
