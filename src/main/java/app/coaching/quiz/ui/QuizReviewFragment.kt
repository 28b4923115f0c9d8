/*
 * Reuses the answer review with the learner's name as its title: newInstance adds "learnerName" to
 * ReviewFragment's arguments, and title falls back to the review title when that name is absent.
 */
package app.coaching.quiz.ui

import app.quiz.model.Quiz
import com.pelneria.android.surge9.content.model.QuizAnswer
import com.pelneria.android.surge9.content.model.TeamMember

/** A coach's look at a learner's reviewed (or acknowledged) coaching session, under the learner's name. */
class QuizReviewFragment : ReviewFragment() {

    override val title: CharSequence
        get() = requireArguments().getString("learnerName") ?: super.title

    companion object {
        fun newInstance(quiz: Quiz, answers: ArrayList<QuizAnswer>, learner: TeamMember): QuizReviewFragment =
            QuizReviewFragment().apply {
                arguments = createArguments(quiz, answers).apply { putString("learnerName", learner.name) }
            }
    }
}
