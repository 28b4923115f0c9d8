/*
 * Builds a plain vertical column of QuizMainOptionView rows from the arguments that create stored.
 * Taps are reported through onOptionSelected, which the host sets. The callback is read at click
 * time, so it may be set after the view exists, and a null callback makes taps do nothing.
 */
package app.coaching.quiz.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.quiz.model.Quiz
import com.pelneria.android.surge9.script.data.constant.ActivityType
import com.pelneria.android.surge9.widget.QuizMainOptionView
import com.swissvbs.asco.reinforce.R

/**
 * The option rows under a quiz's details or results. The flags pick the groups: 1 the
 * schedule (practices), awards, recommendations and leaderboard (practices and challenges),
 * 2 the history of attempts, 4 the review of the answers just given, 8 the coaching session's
 * submission(s) and coach selections.
 */
class ReviewContent : Fragment() {

    enum class ReviewSection {
        ReviewYourAnswers, ReinforcementSchedule, Awards, Recommendations, Leaderboard, History,
        CoachingSessionSubmission, CoachSelection
    }

    var onOptionSelected: ((ReviewSection) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val quiz = args.getParcelable<Quiz>("quiz")!!
        val flags = args.getInt("flags")
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        val type = quiz.type
        // Each row reports its own section. Only the awards and recommendations rows get view ids;
        // the others keep NO_ID.
        fun add(section: ReviewSection, title: Int, icon: Int, id: Int = View.NO_ID) {
            val row = QuizMainOptionView(requireContext())
            row.id = id
            row.setTitle(getString(title))
            row.setIcon(icon)
            row.setOnClickListener { onOptionSelected?.invoke(section) }
            layout.addView(row)
        }
        // Rows appear in a fixed order whatever bits are set: the answers review, then group 1,
        // then history, then coaching. For example, flags 5 on a Challenge give Review your
        // answers, Awards, Recommendations and Leaderboard; on a Practice the reinforcement
        // schedule also appears, second.
        if (flags and 4 != 0) add(ReviewSection.ReviewYourAnswers, R.string.review_your_answers, R.drawable.ic_check_dark_grey_24x16dp)
        if (flags and 1 != 0) {
            if (type == ActivityType.Practice) add(ReviewSection.ReinforcementSchedule, R.string.reinforcement_schedule, R.drawable.ic_practice_red_36dp)
            // The title switches between the available-awards and awards strings on the details
            // argument.
            add(ReviewSection.Awards, if (args.getBoolean("details")) R.string.available_awards else R.string.awards, R.drawable.ic_milestone_red_award, R.id.quizzes_awards)
            add(ReviewSection.Recommendations, R.string.recommendations, R.drawable.ic_resources_red_36dp, R.id.quizzes_recommendations)
            if (type == ActivityType.Practice || type == ActivityType.Challenge) add(ReviewSection.Leaderboard, R.string.leaderboard, R.drawable.ic_milestone_red_leaderboard)
        }
        if (flags and 2 != 0) add(ReviewSection.History, R.string.my_recent_attempts, R.drawable.ic_quiz_red_36dp)
        if (flags and 8 != 0) {
            // Team managers see their teams' sessions in place of their own submission, under the
            // same section.
            add(ReviewSection.CoachingSessionSubmission, if (args.getBoolean("teamManager")) R.string.my_teams_sessions else R.string.my_submission, R.drawable.ic_milestone_red_coaching_session)
            add(ReviewSection.CoachSelection, R.string.promoted_answers, R.drawable.ic_favorite_coachingsession)
        }
        return layout
    }

    companion object {
        /**
         * Flags combine with or; for example, 1 or 2 gives group 1 followed by the history. The
         * quiz is required, because onCreateView asserts it is non-null.
         */
        fun create(quiz: Quiz, flags: Int, details: Boolean, teamManager: Boolean): ReviewContent {
            val args = Bundle()
            args.putParcelable("quiz", quiz)
            args.putInt("flags", flags)
            args.putBoolean("details", details)
            args.putBoolean("teamManager", teamManager)
            return ReviewContent().apply { arguments = args }
        }
    }
}
