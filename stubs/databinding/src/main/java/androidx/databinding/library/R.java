// Stand-in for the data binding runtime: not the real library; written for this project from the app's call sites.
// The key under which a binding is stored on its root view. View.setTag(int, Object) wants an
// application resource id; the value is the app's own id "dataBinding" (app.databinding.ResourceIds).
package androidx.databinding.library;

public final class R {
    public static final class id {
        public static final int dataBinding = 0x7f0800d4;
    }
}
