/*
 * Base for a member row binding. Of the six views passed in, only the status container and the
 * progress bar are stored. MemberItemBinding uses those two fields when it clears tags and applies
 * branding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class MemberItemBindingBase extends ViewDataBinding {

    public final LinearLayout statusContainer;

    public final com.drarerio.android.widget.AppCompatProgressBar progressBar;

    /**
     * The avatar, name, progress text and quiz status arguments are accepted but not kept.
     */
    public MemberItemBindingBase(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView memberAvatar, android.widget.TextView memberName, LinearLayout statusContainer, com.drarerio.android.widget.AppCompatProgressBar progressBar, android.widget.TextView progressText, LinearLayout quizStatus) {
        super(bindingComponent, root, localFieldCount);
        this.statusContainer = statusContainer;
        this.progressBar = progressBar;
    }
}
