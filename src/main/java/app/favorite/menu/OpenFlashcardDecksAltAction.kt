/*
 * Behaves like OpenFlashcardDecksAction: when invoked, FavoriteFragment.openList shows the
 * "flashcard_decks" list for this favorite fragment inside the given menu fragment.
 */
package app.favorite.menu

import android.content.Context
import app.activity.MenuDialogChildFragment
import app.course.model.FlashcardDeck
import com.pelneria.android.surge9.app.controller.favorite.FavoriteFragment

class OpenFlashcardDecksAltAction(
    val menu: MenuDialogChildFragment,
    val favoriteFragment: FavoriteFragment,
    artifact: FlashcardDeck
) : (Context) -> Unit {
    override fun invoke(context: Context) {
        FavoriteFragment.openList(favoriteFragment, menu, "flashcard_decks")
    }
}
