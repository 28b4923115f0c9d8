/*
 * Binds a journey-completed layout with two views, the root LinearLayout and a message TextView.
 * The constructor sets dirtyFlags to 1 through e(). The next a() reads the completion string from
 * resources and hands it to TermsBindingAdapter for the message view. Later a() calls find no bit
 * set and do nothing until e() runs again.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.terms.TermsBindingAdapter;

import com.swissvbs.asco.reinforce.R;

public class JourneyCompletedBinding extends EmptyBaseBinding {
    public static final ViewDataBinding.c INCLUDES = null;
    /**
     * Null here; the constructor still reads both views from slots 0 and 1 by position.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = null;
    public final LinearLayout rootLayout;
    public final TextView messageView;
    public long dirtyFlags = -1;

    public JourneyCompletedBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root,
            2, INCLUDES, VIEWS_WITH_IDS));
    }

    private JourneyCompletedBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageView = (TextView) bindings[1];
        this.messageView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        e();
    }

    public void a() {
        long dirtyFlags ;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Bit 1 is the only bit used, and the string is fetched on each such pass instead of being
        // stored.
        if ((dirtyFlags & 1L) != 0) {
            String value = messageView.getResources().getString(R.string.journey_completed_message);
            TermsBindingAdapter.INSTANCE.setText(this.messageView, value);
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
