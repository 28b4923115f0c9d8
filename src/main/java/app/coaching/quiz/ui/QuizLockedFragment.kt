/*
 * Locked-state screen for a Quiz passed in as a parcelable argument. newInstance stores the quiz
 * under "unlockable_item", and onViewCreated reads it back and writes a legend message. The
 * message is chosen from the quiz's ActivityType and its precondition's operator. Each of the five
 * handled types has one message for And and one for Or; any other type or operator leaves the
 * legend untouched.
 */
package app.coaching.quiz.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.activity.BaseLockedFragment
import app.quiz.model.Quiz
import com.pelneria.android.surge9.script.data.constant.ActivityType
import com.pelneria.android.surge9.script.data.constant.PreconditionOperator
import com.swissvbs.asco.reinforce.R

class QuizLockedFragment : BaseLockedFragment<Quiz>() {
    override fun getLayout(): Int = R.layout.fragment_quiz_locked

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returns without a message when the arguments are missing or hold no quiz under that key.
        val quiz = arguments?.getParcelable<Quiz>("unlockable_item") ?: return
        // A null precondition or operator also skips the legend.
        quiz.precondition?.operator?.let { operator ->
            val type: ActivityType = quiz.type
            val legendView = view.findViewById<TextView>(R.id.legend)
            // Every branch calls r.z.v.a with the same view and flag, and only the string resource
            // differs; for example, a Challenge with Or gets
            // message_challenge_is_currently_locked_or_condition.
            when (type) {
                ActivityType.CoachingSession -> when (operator) {
                    PreconditionOperator.And -> r.z.v.a(
                        legendView,
                        R.string.message_coaching_session_is_currently_locked_and_condition,
                        true
                    )
                    PreconditionOperator.Or -> r.z.v.a(
                        legendView,
                        R.string.message_coaching_sessions_is_currently_locked_or_condition,
                        true
                    )
                    else -> {}
                }

                ActivityType.Quiz -> when (operator) {
                    PreconditionOperator.And -> r.z.v.a(
                        legendView,
                        R.string.message_quiz_is_currently_locked_and_condition,
                        true
                    )
                    PreconditionOperator.Or -> r.z.v.a(
                        legendView,
                        R.string.message_quiz_is_currently_locked_or_condition,
                        true
                    )
                    else -> {}
                }

                ActivityType.Challenge -> when (operator) {
                    PreconditionOperator.And -> r.z.v.a(
                        legendView,
                        R.string.message_challenge_is_currently_locked_and_condition,
                        true
                    )
                    PreconditionOperator.Or -> r.z.v.a(
                        legendView,
                        R.string.message_challenge_is_currently_locked_or_condition,
                        true
                    )
                    else -> {}
                }

                ActivityType.Practice -> when (operator) {
                    PreconditionOperator.And -> r.z.v.a(
                        legendView,
                        R.string.message_practice_is_currently_locked_and_condition,
                        true
                    )
                    PreconditionOperator.Or -> r.z.v.a(
                        legendView,
                        R.string.message_practice_is_currently_locked_or_condition,
                        true
                    )
                    else -> {}
                }

                ActivityType.Survey -> when (operator) {
                    PreconditionOperator.And -> r.z.v.a(
                        legendView,
                        R.string.message_survey_is_currently_locked_and_condition,
                        true
                    )
                    PreconditionOperator.Or -> r.z.v.a(
                        legendView,
                        R.string.message_survey_is_currently_locked_or_condition,
                        true
                    )
                    else -> {}
                }

                else -> {}
            }
        }
    }

    companion object {

        // -----Factory

        fun newInstance(quiz: Quiz): QuizLockedFragment = QuizLockedFragment().apply {
            arguments = Bundle().apply {
                // This key must match the one read in onViewCreated, or the screen shows no
                // message.
                putParcelable("unlockable_item", quiz)
            }
        }
    }
}
