/*
 * Abstract base for a flashcard binding that keeps the question FrameLayout as container and the
 * answer overlay as overlay.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FlashcardBaseBinding extends ViewDataBinding {
    public final android.widget.FrameLayout container;

    public final View overlay;

    /**
     * Only answerOverlay and questionView are stored, under the names overlay and container; the
     * other four views are not kept.
     */
    public FlashcardBaseBinding(Object bindingComponent, View root, int localFieldCount, View answerOverlay, com.pelneria.android.surge9.widget.FlashcardContentView answerText, com.drarerio.android.widget.CheckableImageView answerToggle, android.widget.TextView questionHeader, android.widget.ImageButton questionToggle, android.widget.FrameLayout questionView) {
        super(bindingComponent, root, localFieldCount);
        this.overlay = answerOverlay;
        this.container = questionView;
    }


}
