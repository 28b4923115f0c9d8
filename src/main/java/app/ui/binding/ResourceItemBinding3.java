/*
 * Binds a resource item layout whose image, avatar, lock icon, texts, buttons and progress bar all
 * go to the parent class. Nine views, from bindings slots 1 to 9, are handed to the parent, and
 * this class keeps only the root layout from slot 0. When bit 1 of dirtyFlags is set, a() tints
 * the inherited progressBar with C2b and colors the inherited nameText with C2b. e() sets that bit
 * at the end of construction.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;

import com.swissvbs.asco.reinforce.R;

public class ResourceItemBinding3 extends ProfileHeaderBinding {
	public static final ViewDataBinding.c INCLUDES = null;
	public static final SparseIntArray VIEWS_WITH_IDS;
	public final LinearLayout rootLayout;
	public long dirtyFlags = -1;

	static {
		SparseIntArray sparseIntArray = new SparseIntArray();
		VIEWS_WITH_IDS = sparseIntArray;
		// Slots 3 to 9 map view ids; the views at slots 1 and 2 have no id entry and are read by
		// position.
		sparseIntArray.put(R.id.resource_image, 3);
		VIEWS_WITH_IDS.put(R.id.mentor_avatar_image, 4);
		VIEWS_WITH_IDS.put(R.id.icon_locked, 5);
		VIEWS_WITH_IDS.put(R.id.title, 6);
		VIEWS_WITH_IDS.put(R.id.subtitle, 7);
		VIEWS_WITH_IDS.put(R.id.extraInfo, 8);
		VIEWS_WITH_IDS.put(R.id.cancelDownload, 9);
	}

	public ResourceItemBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root,
				10, INCLUDES, VIEWS_WITH_IDS));
	}

	private ResourceItemBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root,
								 Object[] bindings) {
		// The parent takes its views in its own order, so the casts jump between slots 9, 1, 8, 5,
		// 4, 2, 3, 7 and 6. A change to slots must update both this list and VIEWS_WITH_IDS.
		super(bindingComponent, root, 0, (android.widget.ImageView) bindings[9], (com.drarerio.android.widget.AppCompatProgressBar) bindings[1], (android.widget.ImageButton) bindings[8], (android.widget.ImageView) bindings[5], (com.drarerio.android.widget.CircleImageView) bindings[4], (TextView) bindings[2], (android.widget.ImageView) bindings[3], (TextView) bindings[7], (TextView) bindings[6]);
		this.progressBar.setTag(null);
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.nameText.setTag(null);
		root.setTag(androidx.databinding.library.R.id.dataBinding, this);
		e();
	}

	public void a() {
		long dirtyFlags ;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		if ((dirtyFlags & 1L) != 0) {
			BrandingBindingAdapter.INSTANCE.applyTint(this.progressBar, ColorCode.C2b);
			BrandingBindingAdapter.INSTANCE.applyTextColor(this.nameText, ColorCode.C2b, null, null);
		}
	}

	public boolean d() {
		synchronized (this) {
			return dirtyFlags != 0;
		}
	}

	public void e() {
		synchronized (this) {
			dirtyFlags = 1L;
		}
		f();
	}
}
