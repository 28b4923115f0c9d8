// Stand-in for the data binding runtime: not the real library; written for this project from the app's call sites.
// Bindings only take and pass on a component; nothing is ever called on it.
package androidx.databinding;

public interface DataBindingComponent {
}
