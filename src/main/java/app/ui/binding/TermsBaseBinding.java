/*
 * Abstract base for a terms-of-use binding that keeps only the loading progress bar as a field.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TermsBaseBinding extends ViewDataBinding {
    public final com.drarerio.android.widget.AppCompatContentLoadingProgressBar progressBar;


    /**
     * The accept and disagree buttons, description, scroll view and toolbar are accepted, but only
     * progressBar is stored.
     */
    public TermsBaseBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView termsOfUseAcceptButton, android.widget.TextView termsOfUseDescription, android.widget.TextView termsOfUseDisagreeButton, com.drarerio.android.widget.AppCompatContentLoadingProgressBar progressBar, android.widget.ScrollView termsOfUseScrollView, androidx.appcompat.widget.Toolbar termsOfUseToolbar) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
    }


}
