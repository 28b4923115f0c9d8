/*
 * Binds a competency list header. An icon is styled with colour code C2b, and a label shows the
 * my_competencies string through the terms adapter and is styled with C4. No model is bound, so
 * the single dirty bit set by invalidateAll is the only trigger, and each full invalidation
 * repeats the same styling.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.branding.BrandingBindingAdapter;
import app.branding.ColorCode;
import app.terms.TermsBindingAdapter;

import com.swissvbs.asco.reinforce.R;

public class CompetencyListBindingImpl extends CompetencyListBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * There is no id table: slots 0 to 2 hold the list, the icon and the label, and each has its tag
   * cleared below.
   */
  public static final SparseIntArray sViewsWithIds = null;

  // views
  public final ImageView iconView;
  public final TextView labelView;

  public long mDirtyFlags = -1;

  public CompetencyListBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root,
        3, sIncludes, sViewsWithIds));
  }

  private CompetencyListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[0]);

    // The icon and the label are kept only in this subclass; the base type exposes just the list
    // in slot 0.
    this.iconView = (ImageView) bindings[1];
    this.iconView.setTag(null);
    this.labelView = (TextView) bindings[2];
    this.labelView.setTag(null);
    this.competencyList.setTag(null);

    root.setTag(androidx.databinding.library.R.id.dataBinding, this);

    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    // Bit 0x1 is set by invalidateAll, including the call in the constructor, so this block runs
    // on the first pass.
    if ((dirtyFlags & 0x1L) != 0) {
      BrandingBindingAdapter.companion.applyStyle(this.iconView, ColorCode.C2b);
      // The text is read from the label's resources on each pass and routed through the terms
      // adapter rather than set on the view directly.
      TermsBindingAdapter.companion.bindText(this.labelView, this.labelView.getResources()
          .getString(R.string.my_competencies));
      BrandingBindingAdapter.companion.applyStyle(this.labelView, ColorCode.C4, null,
          null);
    }
  }

}
