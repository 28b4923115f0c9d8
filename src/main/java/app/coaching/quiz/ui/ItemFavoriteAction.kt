/*
 * Toggles the quiz's favorite state with the fragment's context, so the fragment must be attached
 * or the !! throws.
 */
package app.coaching.quiz.ui

import app.activity.mapping.FavoriteUtils
import app.quiz.model.Quiz

class ItemFavoriteAction(private val quiz: Quiz, private val fragment: QuizDetailsFragment) : () -> Unit {
    override fun invoke() {
        FavoriteUtils.toggleFavorite(quiz, fragment.context!!)
    }
}
