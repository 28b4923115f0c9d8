/*
 * Ignores the emitted value and, on every change, opens the coaching session for the quiz and team
 * member captured at construction.
 */
package app.coaching.quiz.ui

import androidx.lifecycle.Observer
import app.quiz.model.Quiz
import com.pelneria.android.surge9.content.model.TeamMember

internal class TeamMemberObserver<T>(
    private val owner: MenuQuizzesDialogFragment,
    private val quiz: Quiz,
    private val member: TeamMember
) : Observer<T> {
    override fun onChanged(t: T) {
        owner.openCoachingSession(quiz, member)
    }
}
