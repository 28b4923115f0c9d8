/*
 * Abstract base for a comment dialog binding, holding its cancel and submit buttons, the comment
 * input field and its label.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CommentBaseBinding extends ViewDataBinding {
    public final android.widget.Button cancelButton;

    public final android.widget.EditText commentField;

    public final android.widget.TextView commentLabel;

    public final android.widget.Button submitButton;

    /**
     * titleLabel is accepted but not kept as a field; the remaining four views are stored in the
     * fields of the same names.
     */
    public CommentBaseBinding(Object bindingComponent, View root, int localFieldCount, android.widget.Button cancelButton, android.widget.EditText commentField, android.widget.TextView commentLabel, android.widget.Button submitButton, android.widget.TextView titleLabel) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.commentField = commentField;
        this.commentLabel = commentLabel;
        this.submitButton = submitButton;
    }


}
