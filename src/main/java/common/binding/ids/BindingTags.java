/*
 * Gives code outside the library one static field holding that id.
 */
package common.binding.ids;

/** The tag key under which a binding is kept on its root view (the data binding runtime's own). */
public final class BindingTags {
    public static final int dataBinding = androidx.databinding.library.R.id.dataBinding;
}
