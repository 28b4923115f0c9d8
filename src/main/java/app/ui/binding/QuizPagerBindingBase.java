/*
 * Base for a paged screen. It stores the title, progress bar and both buttons, which are the views
 * FlashcardProgressBinding brands. The progress label and ViewPager are accepted but not kept.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class QuizPagerBindingBase extends ViewDataBinding {

    public final android.widget.TextView titleView;

    public final com.drarerio.android.widget.AppCompatProgressBar progressBar;

    public final Button primaryButton;

    public final Button secondaryButton;

    /**
     * FlashcardProgressBinding passes its slots in exactly this order: title, progress bar, label,
     * primary button, pager, secondary button. Reordering these parameters must be matched there.
     */
    public QuizPagerBindingBase(Object bindingComponent, View root, int localFieldCount, android.widget.TextView titleView, com.drarerio.android.widget.AppCompatProgressBar progressBar, android.widget.TextView progressLabel, Button primaryButton, ViewPager pager, Button secondaryButton) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.progressBar = progressBar;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }
}
