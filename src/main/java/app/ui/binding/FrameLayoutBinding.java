/*
 * Declares a base binding whose constructor accepts a fragment-area FrameLayout but keeps no view,
 * passing only the base arguments up.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameLayoutBinding extends ViewDataBinding {

  public FrameLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentArea) {
    super(_bindingComponent, _root, _localFieldCount);
  }

}
