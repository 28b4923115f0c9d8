/*
 * Binds a comment dialog layout that has no data variables. The private constructor maps the
 * bindings slots onto the base class views. The dirty-flag methods only track a single initial
 * bit, which a() clears without updating any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.swissvbs.asco.reinforce.R;

public class CommentDialogBinding extends CommentBaseBinding {

    public static final ViewDataBinding.c INCLUDES = null;
    /**
     * Slots 1 to 5 name the views the private constructor passes to the base; slot 0 is the root
     * LinearLayout, which has no id entry.
     */
    public static final SparseIntArray VIEWS_WITH_IDS;
    public final LinearLayout rootLayout;
    public long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        sparseIntArray.put(R.id.titleLabel, 1);
        VIEWS_WITH_IDS.put(R.id.commentLabel, 2);
        VIEWS_WITH_IDS.put(R.id.commentField, 3);
        VIEWS_WITH_IDS.put(R.id.cancelButton, 4);
        VIEWS_WITH_IDS.put(R.id.submitButton, 5);
    }

    public CommentDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root,
            6, INCLUDES, VIEWS_WITH_IDS));
    }

    private CommentDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Arguments follow the base constructor's order, not the slot order: cancelButton is slot
        // 4, submitButton slot 5 and titleLabel slot 1.
        super(bindingComponent, root, 0, (Button) bindings[4], (EditText) bindings[3], (android.widget.TextView) bindings[2], (Button) bindings[5], (android.widget.TextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        e();
    }

    /**
     * Only clears the flags, so d() returns false afterwards.
     */
    public void a() {
        synchronized (this) {
            this.dirtyFlags = 0;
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
