package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.swissvbs.asco.reinforce.R;

/**
 * The icon id comes from the firebase R class while the other ids come from the app's R class;
 * each must resolve to the id used in the item layout.
 */
public class CoachingSessionItemBindingImpl extends CoachingSessionItemBinding {

	public static final ViewDataBinding.c sIncludes = null;
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		sViewsWithIds.put(R.id.icon, 1);
		sViewsWithIds.put(com.swissvbs.asco.reinforce.R.id.description, 2);
		sViewsWithIds.put(com.swissvbs.asco.reinforce.R.id.more_options, 3);
	}

	public long mDirtyFlags = -1L;

	public CoachingSessionItemBindingImpl(r.k.d_2 component,
			View root) {
		// Slots 1 to 3 come from sViewsWithIds and slot 0 is the root, so the count is 4.
		this(component, root, ViewDataBinding.a(component, root, 4, sIncludes, sViewsWithIds));
	}

	// receives the views mapped from the layout before the superclass is built
	private CoachingSessionItemBindingImpl(r.k.d_2 component, View root, Object[] bindings) {
		super(component, root, 0, (ConstraintLayout) bindings[0], (TextView) bindings[2],
				(ImageView) bindings[1], (ImageButton) bindings[3]);
		this.rootLayout.setTag(null);
		root.setTag(r.k.g.a.dataBinding, this);
		e();
	}

	/**
	 * Because it binds nothing, d() returns false after the first pass until e() sets bit 0x1
	 * again.
	 */
	@Override
	public void a() {
		// nothing is bound; only the dirty flags are cleared
		synchronized (this) {
			mDirtyFlags = 0L;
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
