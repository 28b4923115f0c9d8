/*
 * Abstract data-binding base for a flashcard deck row. The constructor receives the inflated row
 * views and keeps the learn label and the row layout as fields. The bound deck title lives in
 * mDeckTitle.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FlashcardDeckBinding extends ViewDataBinding {
  public CharSequence mDeckTitle;

  public final LinearLayout deckRow;

  public final TextView learnLabel;

  public FlashcardDeckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView flashcardDeckLearnIcon, TextView flashcardDeckLearnText, ImageView flashcardDeckLockedIcon,
      TextView flashcardDeckLockedText, ImageView flashcardDeckPracticeIcon,
      TextView flashcardDeckPracticeText, TextView learnLabel, LinearLayout deckRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.learnLabel = learnLabel;
    this.deckRow = deckRow;
  }

  /**
   * Implementations store the title and mark it dirty. FlashcardDeckBindingImpl accepts null and
   * shows a fallback label instead.
   */
  public abstract void setDeckTitle(CharSequence deckTitle);
}
