/*
 * Callable click handler that shows the flashcard menu fragment for the stored item id under the
 * "flashcard_decks" tag.
 */
package app.actions

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.flashcard.display.FlashcardMenuFragment
import app.lock.LockUnlocker

class FlashcardDeckOpenAction(
    lockUnlocker: LockUnlocker,
    context: Context,
    private val itemId: Long,
    private val fragmentManager: FragmentManager
) : (Context) -> Unit {

    override fun invoke(context: Context) {
        // Each call goes through newInstance with the item id captured at construction.
        val fragment = FlashcardMenuFragment.newInstance(itemId)
        fragment.show(fragmentManager, "flashcard_decks")
    }
}
