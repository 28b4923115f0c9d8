/*
 * Derives a display status for a learning item and supplies the icon, label and journey step
 * status tied to each value. statusOf picks a branch by the item's runtime type and, for quizzes,
 * by activity type. It builds a fresh store, checker or service from the Context on each call to
 * read that user's records. textResIdFor then lets a caller swap the generic label for wording
 * fitting resources and flashcard decks.
 */
package app.mapping.completion

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.competency.unlock.MasteryService
import app.course.model.Checklist
import app.course.model.FlashcardDeck
import app.course.model.LegacyCourse
import app.course.model.Primer
import app.course.model.Trackable as Progress
import app.quiz.model.LearningStatus
import app.quiz.model.Quiz
import app.showcase.download2.CoachingSessionStore
import app.showcase.download2.CourseUnlocker
import app.showcase.download2.MediaCompletionChecker
import app.util.CompetencyDataLookup
import com.pelneria.android.surge9.content.constant.CoachingSessionStatus
import com.pelneria.android.surge9.script.data.constant.ActivityType
import com.pelneria.android.surge9.script.data.constant.EntityType
import com.pelneria.android.surge9.script.data.constant.PracticeCompletionType
import com.pelneria.android.surge9.script.data.model.Resource
import com.swissvbs.asco.reinforce.R

/**
 * A null iconResId means the status shows no icon. NotPassed maps to the InProgress journey step,
 * so a journey step never shows a failed state.
 */
enum class EntityProgressStatus(
    @DrawableRes val iconResId: Int?,
    @StringRes val textResId: Int,
    val journeyStepStatus: JourneyStepStatus
){
    NotStarted(null, R.string.not_started, JourneyStepStatus.NotStarted),
    InProgress(R.drawable.ic_entity_status_in_progress_23dp, R.string.in_progress, JourneyStepStatus.InProgress),
    NotPassed(R.drawable.ic_entity_status_not_passed_23dp, R.string.not_passed, JourneyStepStatus.InProgress),
    Completed(R.drawable.ic_entity_status_completed_23dp, R.string.completed, JourneyStepStatus.Completed)

    ;

    @StringRes
    fun textResIdFor(entityType: EntityType): Int {
        // Example: Completed with a Resource gives viewed, and with a FlashcardDeck gives learned;
        // InProgress with a FlashcardDeck keeps in_progress.
        return if (this == Completed) {
            when (entityType) {
                EntityType.Resource -> R.string.viewed
                EntityType.FlashcardDeck -> R.string.learned
                else -> textResId
            }
        } else {
            // Any non-completed status of a Resource reads as not viewed, though statusOf only
            // ever yields Completed or NotStarted for one.
            when (entityType) {
                EntityType.Resource -> R.string.not_viewed
                else -> textResId
            }
        }
    }

    companion object {
        /**
         * Type branches are checked in order, and any item type not listed yields NotStarted; T
         * serves only to bound UU.
         */
        fun <UU : Progress<T>, T> statusOf(context: Context, appUserId: Long, item: UU): EntityProgressStatus {
            return when (item) {
                is Checklist ->
                    if (item.isCompleted) Completed
                    else if (CompetencyDataLookup.hasProgress(item.relatedCategories)) InProgress
                    else NotStarted
                is Primer -> {
                    val mediaCompletionChecker = MediaCompletionChecker(context)
                    // Completed only when isFullyDownloaded is true; otherwise any downloaded part
                    // gives InProgress.
                    val watchState = mediaCompletionChecker.isFullyDownloaded(item)
                    if (watchState) Completed
                    else if (mediaCompletionChecker.hasAnyDownloaded(item)) InProgress
                    else NotStarted
                }
                is Resource -> if (item.isCompleted2) Completed else NotStarted
                is FlashcardDeck ->
                    if (item.isCompleted) Completed
                    else if (item.progress == LearningStatus.Practicing) InProgress
                    else NotStarted
                is LegacyCourse -> {
                    val courseUnlocker = CourseUnlocker(context)
                    // unlockCourseIfComplete is called first on every lookup, and
                    // hasCompletedSection is reached only when it returns false.
                    if (courseUnlocker.unlockCourseIfComplete(item)) Completed
                    else if (courseUnlocker.hasCompletedSection(item)) InProgress
                    else NotStarted
                }
                is Quiz -> {
                    when (item.type) {
                        ActivityType.Practice -> {
                            val practiceProgress = CoachingSessionStore(context).getPracticeProgress(appUserId, item.id)
                            val completionType = item.practiceCompletionType
                            // A missing completion type or zero complete sessions gives NotStarted
                            // before any threshold is checked, whatever the total score.
                            if (completionType == null || practiceProgress.completeSessions == 0) {
                                NotStarted
                            } else {
                                val completed = when(completionType) {
                                    // A null minimum counts as 0: with minimumCompletedSession
                                    // null and 1 complete session, 1 >= 0 gives Completed.
                                    PracticeCompletionType.MinimumCompletedSession ->
                                        practiceProgress.completeSessions >= (item.minimumCompletedSession ?: 0)
                                    PracticeCompletionType.MinimumTotalScore ->
                                        practiceProgress.totalScore >= (item.minimumTotalScore ?: 0)
                                    // Completed when every counted competency is mastered; a
                                    // totalNumber of 0 also passes, since 0 >= 0.
                                    PracticeCompletionType.MasterAllCompetencies -> {
                                        val masteryStats = MasteryService(context).getCompetencyMasteryStat(appUserId, item.questions)
                                        masteryStats.masteredNumber >= masteryStats.totalNumber
                                    }
                                    else -> false
                                }
                                // Other completion types fall through to false, so a started
                                // practice of that kind stays InProgress.
                                if (completed) Completed else InProgress
                            }
                        }
                        ActivityType.Challenge -> {
                            // A null score means no attempt, and a negative score is raised to 0.
                            // If the score is fractional, toInt truncates it, so 79.6 against a
                            // completion score of 80 becomes 79 and gives InProgress.
                            val score = CoachingSessionStore(context).getScore(appUserId, item.id)
                                ?.toInt()
                                ?.coerceAtLeast(0)
                            when {
                                score == null -> NotStarted
                                score >= item.challengeCompletionScore -> Completed
                                else -> InProgress
                            }
                        }
                        ActivityType.Quiz ->
                            if (item.isScored) {
                                val score = CoachingSessionStore(context).getScore(appUserId, item.id)
                                    ?.toInt()
                                    ?.coerceAtLeast(0)
                                when {
                                    score == null -> NotStarted
                                    // A null passingGrade counts as 0, so any recorded score
                                    // completes; a score below the grade gives NotPassed rather
                                    // than InProgress.
                                    score >= (item.passingGrade ?: 0) -> Completed
                                    else -> NotPassed
                                }
                            } else {
                                // Unscored quizzes count completed attempts: with
                                // quizRequiredComplete 3, a count of 0 gives NotStarted, 2 gives
                                // NotPassed and 3 gives Completed.
                                val score = CoachingSessionStore(context).getCompletedCount(appUserId, item.id)
                                when {
                                    score <= 0 -> NotStarted
                                    score >= item.quizRequiredComplete -> Completed
                                    else -> NotPassed
                                }
                            }
                        ActivityType.CoachingSession -> {
                            val status =
                                try {
                                    CoachingSessionStore(context).getCoachingSessionStatus(appUserId, item.id)
                                } catch (e: Exception) {
                                    CoachingSessionStatus.NotSubmitted
                                }
                            when (status) {
                                CoachingSessionStatus.NotSubmitted -> NotStarted
                                // Submitted and Reviewed both count as in progress; only
                                // Acknowledged completes the session.
                                CoachingSessionStatus.Submitted,
                                CoachingSessionStatus.Reviewed -> EntityProgressStatus.InProgress
                                CoachingSessionStatus.Acknowledged ->  EntityProgressStatus.Completed
                            }
                        }
                        // Any stored survey result, whatever its content, completes the survey.
                        ActivityType.Survey ->
                            if (CoachingSessionStore(context).getSurveyResult(appUserId, item.id) == null) NotStarted
                            else Completed
                        // Observations always read as NotStarted here, with no store lookup.
                        ActivityType.Observation -> NotStarted
                    }
                }
                else -> NotStarted
            }
        }
    }
}
