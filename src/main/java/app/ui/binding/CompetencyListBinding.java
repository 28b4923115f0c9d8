/*
 * Declares a binding that exposes one LinearLayout, the competency list, as a final field assigned
 * once in the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class CompetencyListBinding extends ViewDataBinding {

  public final LinearLayout competencyList;

  public CompetencyListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout competencyList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.competencyList = competencyList;
  }

}
