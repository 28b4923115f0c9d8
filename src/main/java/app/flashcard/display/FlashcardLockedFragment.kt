/*
 * Shows the locked screen for a flashcard deck and relies on BaseLockedFragment for the base
 * layout handling. It picks the legend message from the deck's precondition operator. newInstance
 * stores the deck under "unlockable_item", and onViewCreated reads it back from there.
 */
package app.flashcard.display

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.activity.BaseLockedFragment
import app.course.model.FlashcardDeck
import com.pelneria.android.surge9.script.data.constant.PreconditionOperator
import com.swissvbs.asco.reinforce.R
import r.z.v

class FlashcardLockedFragment : BaseLockedFragment<FlashcardDeck>() {

  override fun getLayout(): Int {
    return R.layout.fragment_flashcard_locked
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // A missing deck or precondition leaves the legend as the layout defines it.
    val deck = arguments?.getParcelable<FlashcardDeck>("unlockable_item")

    val operator = deck?.precondition?.operator
    if (operator != null) {
      val legendView = view.findViewById<TextView>(R.id.legend)
      // And and Or each select their own locked message. The when covers both operators.
      v.a(legendView, when (operator) {
        PreconditionOperator.And -> R.string.message_flashcard_deck_is_currently_locked_and_condition
        PreconditionOperator.Or -> R.string.message_flashcard_deck_is_currently_locked_or_condition
      }, true)
    }
  }

  companion object {
    fun newInstance(deck: FlashcardDeck): FlashcardLockedFragment {
      val args = Bundle()
      // The key must match the one read in onViewCreated.
      args.putParcelable("unlockable_item", deck)

      val fragment = FlashcardLockedFragment()
      fragment.arguments = args
      return fragment
    }
  }
}
