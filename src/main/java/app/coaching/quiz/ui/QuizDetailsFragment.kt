package app.coaching.quiz.ui

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.competency.unlock.MasteryService
import app.databinding.ResourceIds.moreDetailsArrow
import app.databinding.ResourceIds.progressContainer
import app.databinding.ResourceIds.startButton
import app.mapping.completion.EntityProgressStatus.Completed
import app.mapping.completion.EntityProgressStatus.InProgress
import app.mapping.completion.EntityProgressStatus.NotPassed
import app.mapping.completion.EntityProgressStatus.NotStarted
import app.model.stats.QuizResultStat
import app.terms.TermsManager
import com.pelneria.android.surge9.content.constant.CoachingSessionStatus.Acknowledged
import com.pelneria.android.surge9.content.constant.CoachingSessionStatus.NotSubmitted
import com.pelneria.android.surge9.content.constant.CoachingSessionStatus.Reviewed
import com.pelneria.android.surge9.content.constant.CoachingSessionStatus.Submitted
import com.pelneria.android.surge9.script.data.constant.ActivityType
import com.pelneria.android.surge9.script.data.constant.ActivityType.Challenge
import com.pelneria.android.surge9.script.data.constant.ActivityType.CoachingSession
import com.pelneria.android.surge9.script.data.constant.ActivityType.Practice
import com.pelneria.android.surge9.script.data.constant.ActivityType.Quiz
import com.pelneria.android.surge9.script.data.constant.ActivityType.Survey
import com.pelneria.android.surge9.script.data.constant.PracticeCompletionType
import com.swissvbs.asco.reinforce.R
import java.text.MessageFormat

class QuizDetailsFragment : BaseQuizFragment() {

    internal class HistoryClickListener(private val selectedTabPosition: Int, private val fragment: QuizDetailsFragment) : View.OnClickListener {

        override fun onClick(v: View) {
            val intent = Intent(v.context, QuizAttemptHistoryActivity::class.java).apply {
                putExtra(BaseCompetencyActivity.EXTRA_TEST, fragment.quiz?.toString())
                putExtra(BaseCompetencyActivity.EXTRA_SHOWCASE_ID, fragment.showcaseId2)
                putExtra(QuizAttemptHistoryActivity.EXTRA_SELECTED_TAB, selectedTabPosition)
            }

            fragment.startActivity(intent)
        }
    }

    internal class CompetencyClickListener(private val selectedTabPosition: Int, private val fragment: QuizDetailsFragment) : View.OnClickListener {

        override fun onClick(v: View) {
            val intent = Intent(v.context, QuizCompetencyHistoryActivity::class.java).apply {
                putExtra(BaseCompetencyActivity.EXTRA_TEST, fragment.quiz?.toString())
                putExtra(BaseCompetencyActivity.EXTRA_SHOWCASE_ID, fragment.showcaseId2)
                putExtra(QuizCompetencyHistoryActivity.EXTRA_SELECTED_TAB, selectedTabPosition)
            }

            fragment.startActivity(intent)
        }
    }

    inner class ProgressLoaderCallbacks : LoaderManager.LoaderCallbacks<ActivityStat> {

        override fun onCreateLoader(i: Int, bundle: Bundle?): Loader<ActivityStat> {
            return ActivityStatLoader(context!!, showcaseId2, quiz.id)
        }

        override fun onLoadFinished(loader: Loader<ActivityStat>, stat: ActivityStat?) {
            // The loader is destroyed as soon as it delivers, so this callback runs once per
            // initLoader call; a later restart with id 100 builds a fresh ActivityStatLoader and
            // reloads the stat.
            LoaderManager.getInstance(this@QuizDetailsFragment).destroyLoader(100)

            val maxAttempt = quiz.maxAttempts
            val attemptsLeftTextView = view?.findViewById<TextView>(R.id.attempts_left_text)

            // Practice activities never show an attempts counter, even when maxAttempts is set; a
            // null maxAttempts means the counter is hidden.
            if (maxAttempt != null && quiz.type != ActivityType.Practice) {
                // Attempts left is clamped at zero, so a stat whose attempt count exceeds
                // maxAttempts still shows 0. Example: maxAttempts 3 with 5 recorded attempts gives
                // max(0, -2) = 0. A null stat counts as 0 attempts, so all 3 are shown as left.
                val attemptsLeft = Math.max(0, maxAttempt - (stat?.attemptCount ?: 0))
                attemptsLeftTextView?.visibility = View.VISIBLE
                // The start button is only ever disabled here, never re-enabled, so a later load
                // with attempts remaining leaves it in whatever state it already has.
                if (attemptsLeft == 0) {
                    val startButton = view?.findViewById<View>(R.id.startButton)
                    startButton?.isEnabled = false
                }
                attemptsLeftTextView?.text = MessageFormat.format(getString(R.string.attempts_left_choice), attemptsLeft)
            } else {
                attemptsLeftTextView?.visibility = View.GONE
            }

            val resultStat = stat?.quizResultStat
            // A missing result or a negative session score both display as 0.
            val score = Math.max(resultStat?.singleSessionScore ?: 0, 0)
            // With no stat at all, every branch below renders the not-started state.
            val status = stat?.progressStatus ?: NotStarted

            when (quiz.type) {
                Practice -> {
                    // An empty QuizResultStat stands in for a missing result so the practice
                    // counters below can be read without null checks.
                    val practiceStat = resultStat ?: QuizResultStat()
                    when (quiz.getPracticeCompletionType()) {
                        // A practice with no completion type has no progress to show, so the whole
                        // progress row is hidden.
                        null ->
                            requireView().findViewById<LinearLayout>(progressContainer).visibility = View.GONE
                        PracticeCompletionType.MinimumCompletedSession -> {
                            when (status) {
                                NotStarted ->
                                    setProgressInfo(R.string.not_attempted, null, getFormattedText(context!!, R.string.completed_sessions_progress_format, practiceStat.completeSessions, quiz.minimumCompletedSession))
                                NotPassed,
                                InProgress ->
                                    setProgressInfo(R.string.in_progress, R.drawable.ic_entity_status_in_progress_23dp, getFormattedText(context!!, R.string.completed_sessions_progress_format, practiceStat.completeSessions, quiz.minimumCompletedSession))
                                Completed ->
                                    setProgressInfo(R.string.completed, R.drawable.ic_entity_status_completed_23dp, getFormattedText(context!!, R.string.completed_sessions_achieved_format, practiceStat.completeSessions))
                            }

                            if (quiz.showRecentAttempts) {
                                // Each practice completion type opens the competency history on
                                // the tab that matches its metric: attempt history for sessions,
                                // competency history for total score, mastered competencies for
                                // mastery.
                                requireView().findViewById<LinearLayout>(progressContainer).setOnClickListener(CompetencyClickListener(QuizCompetencyHistoryActivity.TAB_ATTEMPT_HISTORY, this@QuizDetailsFragment))

                                requireView().findViewById<ImageView>(moreDetailsArrow).visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<LinearLayout>(progressContainer).setOnClickListener(null)

                                requireView().findViewById<ImageView>(moreDetailsArrow).visibility = View.GONE
                            }
                        }
                        PracticeCompletionType.MinimumTotalScore -> {
                            // The total score is truncated to an Int for display, so 12.9 is shown
                            // as 12.
                            val currentTotalScore = practiceStat.totalScore.toInt()
                            // MinimumTotalScore practices are expected to carry a
                            // minimumTotalScore; a null value throws here.
                            val targetTotalScore = quiz.minimumTotalScore!!
                            when (status) {
                                NotStarted ->
                                    setProgressInfo(R.string.not_attempted, null, getFormattedText(context!!, R.string.total_score_progress_format, currentTotalScore, targetTotalScore))
                                NotPassed,
                                InProgress ->
                                    setProgressInfo(R.string.in_progress, R.drawable.ic_entity_status_in_progress_23dp, getFormattedText(context!!, R.string.total_score_progress_format, currentTotalScore, targetTotalScore))
                                Completed ->
                                    setProgressInfo(R.string.completed, R.drawable.ic_entity_status_completed_23dp, MessageFormat.format(TermsManager.getTerms(context!!).replaceTerms(context!!.getString(R.string.total_score_achieved_format)), currentTotalScore))
                            }

                            if (quiz.showRecentAttempts) {
                                requireView().findViewById<LinearLayout>(progressContainer).setOnClickListener(CompetencyClickListener(QuizCompetencyHistoryActivity.TAB_COMPETENCY_HISTORY, this@QuizDetailsFragment))

                                requireView().findViewById<ImageView>(moreDetailsArrow).visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<LinearLayout>(progressContainer).setOnClickListener(null)

                                requireView().findViewById<ImageView>(moreDetailsArrow).visibility = View.GONE
                            }
                        }
                        PracticeCompletionType.MasterAllCompetencies -> {
                            // Mastery is computed from the quiz's questions on the calling thread,
                            // separately from the loaded stat; this local stat shadows the
                            // ActivityStat parameter inside this branch.
                            val stat = MasteryService(context!!).getCompetencyMasteryStat(showcaseId2, quiz.questions)

                            val competenciesMastered = stat.masteredNumber
                            val numTotalCompetencies = stat.totalNumber
                            when (status) {
                                NotStarted ->
                                    setProgressInfo(R.string.not_attempted, null, getFormattedText(context!!, R.string.master_competency_progress_format, competenciesMastered, numTotalCompetencies))
                                NotPassed,
                                InProgress ->
                                    setProgressInfo(R.string.in_progress, R.drawable.ic_entity_status_in_progress_23dp, getFormattedText(context!!, R.string.master_competency_progress_format, competenciesMastered, numTotalCompetencies))
                                Completed ->
                                    setProgressInfo(R.string.completed, R.drawable.ic_entity_status_completed_23dp, getFormattedText(context!!, R.string.master_competency_achieved_format, numTotalCompetencies))
                            }

                            if (quiz.showRecentAttempts) {
                                requireView().findViewById<LinearLayout>(progressContainer).setOnClickListener(CompetencyClickListener(QuizCompetencyHistoryActivity.TAB_MASTERED_COMPETENCY, fragment = this@QuizDetailsFragment))

                                requireView().findViewById<ImageView>(moreDetailsArrow).visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<LinearLayout>(progressContainer).setOnClickListener(null)

                                requireView().findViewById<ImageView>(moreDetailsArrow).visibility = View.GONE
                            }
                        }
                        else -> {
                        }
                    }
                }
                Quiz -> {
                    // An unset passing grade is shown as 0.
                    val passingGrade = quiz.passingGrade ?: 0
                    if (quiz.isScored) {
                        when (status) {
                            NotStarted ->
                                setProgressInfo(R.string.not_attempted, null, getString(R.string.quiz_unattempted_format, passingGrade))
                            NotPassed -> {
                                setProgressInfo(R.string.not_passed, R.drawable.ic_entity_status_not_passed_23dp, getString(R.string.quiz_progress_format, score, passingGrade))
                            }
                            // InProgress is rendered exactly like NotPassed for scored quizzes,
                            // with the not-passed label and icon.
                            InProgress -> {
                                setProgressInfo(R.string.not_passed, R.drawable.ic_entity_status_not_passed_23dp, getString(R.string.quiz_progress_format, score, passingGrade))
                            }
                            Completed ->
                                setProgressInfo(R.string.completed, R.drawable.ic_entity_status_completed_23dp, getString(R.string.quiz_progress_format, score, passingGrade))
                        }
                    } else {
                        // Unscored quizzes track completed sessions against quizRequiredComplete
                        // instead of a score.
                        val completeSessionNumber = resultStat?.completeSessions ?: 0
                        when (status) {
                            NotStarted ->
                                setProgressInfo(R.string.not_attempted, null, getFormattedText(context!!, R.string.completed_sessions_progress_format, completeSessionNumber, quiz.quizRequiredComplete))
                            NotPassed,
                            InProgress ->
                                setProgressInfo(R.string.not_passed, R.drawable.ic_entity_status_not_passed_23dp, getFormattedText(context!!, R.string.completed_sessions_progress_format, completeSessionNumber, quiz.quizRequiredComplete))
                            Completed ->
                                setProgressInfo(R.string.completed, R.drawable.ic_entity_status_completed_23dp, getFormattedText(context!!, R.string.completed_sessions_achieved_format, completeSessionNumber))
                        }
                    }

                    if (quiz.showRecentAttempts) {
                        // Quizzes, challenges and surveys all open the attempt history on the
                        // finished tab.
                        requireView().findViewById<LinearLayout>(progressContainer).setOnClickListener(HistoryClickListener(QuizAttemptHistoryActivity.TAB_FINISHED, this@QuizDetailsFragment))

                        requireView().findViewById<ImageView>(moreDetailsArrow).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(progressContainer).setOnClickListener(null)

                        requireView().findViewById<ImageView>(moreDetailsArrow).visibility = View.GONE
                    }
                }
                Challenge -> {
                    // The challenge completion score is used as the target in the challenge
                    // progress texts.
                    val passingGrade = quiz.challengeCompletionScore
                    when (status) {
                        NotStarted ->
                            setProgressInfo(R.string.not_attempted, null, getString(R.string.challenge_unattempted_format, passingGrade))
                        NotPassed, InProgress ->
                            setProgressInfo(R.string.in_progress, R.drawable.ic_entity_status_in_progress_23dp, getString(R.string.challenge_score_progress_format, score, passingGrade))
                        Completed ->
                            setProgressInfo(R.string.completed, R.drawable.ic_entity_status_completed_23dp, getString(R.string.challenge_score_achieved_format, score))
                    }

                    if (quiz.showRecentAttempts) {
                        requireView().findViewById<LinearLayout>(progressContainer).setOnClickListener(HistoryClickListener(QuizAttemptHistoryActivity.TAB_FINISHED, this@QuizDetailsFragment))

                        requireView().findViewById<ImageView>(moreDetailsArrow).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(progressContainer).setOnClickListener(null)

                        requireView().findViewById<ImageView>(moreDetailsArrow).visibility = View.GONE
                    }
                }
                Survey -> {
                    // Surveys have no score, so every status except Completed collapses to not
                    // completed yet, with no icon and no detail text.
                    when (status) {
                        Completed ->
                            setProgressInfo(R.string.completed, null, null)
                        else ->
                            setProgressInfo(R.string.not_completed_yet, null, null)
                    }

                    if (quiz.showRecentAttempts) {
                        requireView().findViewById<LinearLayout>(progressContainer).setOnClickListener(HistoryClickListener(QuizAttemptHistoryActivity.TAB_FINISHED, this@QuizDetailsFragment))

                        requireView().findViewById<ImageView>(moreDetailsArrow).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(progressContainer).setOnClickListener(null)

                        requireView().findViewById<ImageView>(moreDetailsArrow).visibility = View.GONE
                    }
                }

                CoachingSession -> {
                    val completionDate = stat?.submittedDate
                    val coachingStatus = stat?.coachingStatus
                    // The coaching result load starts at most once per fragment: the null check on
                    // coachingSessionResultLiveData stops repeated loader deliveries from starting
                    // duplicate tasks. No load is started before submission, because a
                    // not-submitted session has no result to fetch.
                    if (coachingStatus != null && NotSubmitted != coachingStatus && null == coachingSessionResultLiveData) {
                        coachingSessionResultLiveData = MutableLiveData()
                        coachingSessionResultLiveData!!.observe(this@QuizDetailsFragment, QuizResultObserver(this@QuizDetailsFragment))
                        // The result is loaded on the shared thread pool, and the result is posted
                        // to the LiveData. The observer is bound to this fragment, so it only
                        // receives results while the fragment's lifecycle is active.
                        LoadQuizResultTask(context!!, coachingSessionResultLiveData!!, showcaseId2, quiz.id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    }

                    // Once a coaching session is in progress or completed, the start button is
                    // hidden; other statuses leave its visibility unchanged.
                    when (status) {
                        InProgress,
                        Completed ->
                            view?.findViewById<Button>(startButton)?.visibility = View.GONE
                        else -> {
                        }
                    }

                    // Coaching progress follows coachingStatus, not progressStatus; with no
                    // coaching status, the progress row is left untouched.
                    if (coachingStatus != null) {
                        when (coachingStatus) {
                            NotSubmitted ->
                                setProgressInfo(null, null, getText(context!!, R.string.coaching_session_unattempted), true)
                            // A missing submitted date, or one formatDate cannot format, is shown
                            // as "-".
                            Submitted ->
                                setProgressInfo(null, R.drawable.ic_entity_status_in_progress_23dp, StringBuilder().append(getString(R.string.coaching_session_submitted_format, if (completionDate != null) { formatDate(completionDate, context!!) ?: "-" } else { "-" })).append('\n').append(getString(R.string.coaching_session_waiting_for_coach)).toString(), true)
                            Reviewed ->
                                setProgressInfo(null, R.drawable.ic_entity_status_in_progress_23dp, getString(R.string.coaching_session_reviewed_format, if (completionDate != null) { formatDate(completionDate, context!!) ?: "-" } else { "-" }), true)
                            // Acknowledged reuses the reviewed text and differs only by showing
                            // the completed icon.
                            Acknowledged ->
                                setProgressInfo(null, R.drawable.ic_entity_status_completed_23dp, getString(R.string.coaching_session_reviewed_format, if (completionDate != null) { formatDate(completionDate, context!!) ?: "-" } else { "-" }), true)
                        }
                    }
                }
            }
        }

        /**
         * No Loader data is held by these callbacks, so there is nothing to release on reset.
         */
        override fun onLoaderReset(loader: Loader<ActivityStat>) {

        }
    }
}
