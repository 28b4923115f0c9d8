/*
 * Casts each observed value to a team progress item and redraws that item's adapter row. A null
 * value leaves the list untouched.
 */
package app.coaching.quiz.ui

import androidx.lifecycle.Observer

class PositionLoadObserver<T>(private val adapter: QuizAdapter, position: Int) : Observer<T?> {
    override fun onChanged(position: T?) {
        val p = position as QuizDetailsFragment.CoachingSessionTeamProgressItem?

        p?.let {
            adapter.notifyItemChanged(it.position)
        }
    }
}
