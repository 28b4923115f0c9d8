package support.binding;

/** Ids of the binding support layer: the root tag key is the data binding runtime's own. */
public final class R {
    public static final class id {
        public static final int dataBinding = androidx.databinding.library.R.id.dataBinding;
    }
}
