/*
 * Behaves like FlashcardDeckOpenAction: calling it shows the flashcard menu fragment for the
 * stored item id.
 */
package app.actions

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.flashcard.display.FlashcardMenuFragment
import app.lock.LockUnlocker

class FlashcardDecksAction(
    lockUnlocker: LockUnlocker,
    context: Context,
    private val itemId: Long,
    private val fragmentManager: FragmentManager
) : (Context) -> Unit {

    override fun invoke(context: Context) {
        val fragment = FlashcardMenuFragment.newInstance(itemId)
        // Uses the same "flashcard_decks" tag as FlashcardDeckOpenAction.
        fragment.show(fragmentManager, "flashcard_decks")
    }
}
