// Stand-in for the data binding runtime: not the real library; written for this project from the app's call sites.
// Builds the binding for a layout. The method names are the ones the app's mapper overrides:
// a(component, view, layoutId) creates a binding, a(tag) turns a "layout/<name>_0" tag into a
// layout id (0 when unknown), a() lists further mappers to consult.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    public abstract ViewDataBinding a(DataBindingComponent component, View view, int layoutId);

    public abstract ViewDataBinding a(DataBindingComponent component, View[] views, int layoutId);

    public abstract int a(String tag);

    public List<DataBinderMapper> a() {
        return Collections.emptyList();
    }
}
