/*
 * Reads and stores quiz results through the QuizResult content URI. Every read goes through
 * results(), which filters by showcase and quiz, and optionally by a user via buildWhere, and
 * orders by _date so that the first row is taken as the latest. The per-user statistics skip
 * aborted rows. Statuses come from the latest row, with NotSubmitted when there is none. sync
 * submits the queued items first, then inserts fetched rows whose user and date are not stored
 * yet.
 */
package app.showcase.download2

import android.content.Context
import app.activity.mapping.AppSettings
import app.cache.service.PropertyManagerService
import app.cache.service.SubmitQueueService
import app.core.ContextHolder
import app.actions.ShowcaseStore
import app.model.stats.QuizResultStat
import app.model.stats.TeamMemberCoachingSessionStatus
import com.pelneria.android.surge9.content.constant.CoachingSessionStatus
import com.pelneria.android.surge9.content.model.TeamMember
import com.pelneria.android.surge9.content.model.entity.QuizResult
import data.query.QueryBuilder
import data.query.WhereClause
import model.event.EventType

/**
 * The quiz results of a showcase (the quiz_result table): attempts, scores and the coaching
 * session status of each learner, for the current user or a learner of the user's team.
 */
class CoachingSessionStore(context: Context) : ContextHolder(context) {

    /** What the next coaching-session post of a quiz is: its status, by who posts it. */
    class SessionEntry(val status: CoachingSessionStatus)

    /** The coaching session status of one team member. */
    class MemberStatus(val member: TeamMember, val status: CoachingSessionStatus)

    private fun query(): QueryBuilder<QuizResult> = QueryBuilder(QuizResult::class.java, QuizResult.CONTENT_URI)

    /**
     * Null when nobody is signed in. The results() calls that pass it then apply no user filter
     * and match every user's rows.
     */
    private fun currentUserId(): Long? = AppSettings.currentUser?.id

    /**
     * Results of one showcase and quiz posted by, or about, the user: the user's own rows, or the
     * rows a coach posted with the user as learner (team_user_id).
     */
    fun buildWhere(showcaseId: Long, quizId: Long, userId: Long?): WhereClause {
        // With userId 7 the filter is the showcase and quiz plus user_id = 7 or team_user_id = 7.
        // With null, every user's rows match.
        val where = WhereClause()
            .andEquals("showcase_id", showcaseId)
            .andEquals("quiz_id", quizId)
        if (userId != null) {
            where.addChild(WhereClause().orEquals("user_id", userId).orEquals("team_user_id", userId))
        }
        return where
    }

    /**
     * Shared by every reader below. findResult, getSurveyResult and loadStatuses take the first
     * row of this ordering as the latest.
     */
    private fun results(showcaseId: Long, quizId: Long, userId: Long?): ArrayList<QuizResult> {
        return query().whereGroup(buildWhere(showcaseId, quizId, userId))
            .orderBy("_date", true)
            .queryAll(context)
    }

    /** The latest result of the quiz, for [userId] or (null) the current user. */
    fun findResult(showcaseId: Long, quizId: Long, userId: Long?): QuizResult? {
        // A null userId falls back to the signed-in user, and to no user filter at all if nobody
        // is signed in.
        return results(showcaseId, quizId, userId ?: currentUserId()).firstOrNull()
    }

    /** The latest result of [userId] in the current showcase, read by the coach [coachId]. */
    fun getQuizResult(coachId: Long, quizId: Long, userId: Long?): QuizResult? =
        ShowcaseStore.getInstance(context)?.let { findResult(it.showcaseId, quizId, userId) }

    /** Attempts the current user made: every posted result that was not aborted. */
    fun getAttemptCount(showcaseId: Long, quizId: Long): Int {
        // Rows A (aborted), B and C give 2.
        return results(showcaseId, quizId, currentUserId()).count { !it.aborted }
    }

    /** Results posted for the quiz in this showcase (by anyone). */
    fun countBySession(showcaseId: Long, quizId: Long): Int = results(showcaseId, quizId, null).size

    /** Session count, best and total score of the current user's finished attempts. */
    fun getResultStat(showcaseId: Long, quizId: Long): QuizResultStat {
        val finished = results(showcaseId, quizId, currentUserId()).filter { !it.aborted }
        val stat = QuizResultStat()
        stat.completeSessions = finished.count { it.completed }
        // Finished scores 3, null and 8 give a best of 8 and a total of 11.0, since a null score
        // counts as 0. With no finished rows, all three figures stay 0.
        stat.singleSessionScore = finished.maxOfOrNull { it.score ?: 0 } ?: 0
        stat.totalScore = finished.sumOf { (it.score ?: 0).toDouble() }
        return stat
    }

    /**
     * Returns exactly the figures of getResultStat.
     */
    fun getPracticeProgress(showcaseId: Long, quizId: Long): QuizResultStat = getResultStat(showcaseId, quizId)

    /** The best score of the current user's finished attempts; null before the first. */
    fun getScore(showcaseId: Long, quizId: Long): Int? {
        // Unlike getResultStat, rows without a score are left out here. So null means no scored
        // finished attempt, not a score of zero.
        return results(showcaseId, quizId, currentUserId()).filter { !it.aborted && it.score != null }.maxOfOrNull { it.score!! }
    }

    /** How many times the current user completed the quiz. */
    fun getCompletedCount(showcaseId: Long, quizId: Long): Int {
        return results(showcaseId, quizId, currentUserId()).count { !it.aborted && it.completed }
    }

    /** The current user's latest completed response to a survey. */
    fun getSurveyResult(showcaseId: Long, quizId: Long): QuizResult? {
        // Takes the first match in the _date ordering of results(), which is the latest completed
        // response.
        return results(showcaseId, quizId, currentUserId()).firstOrNull { !it.aborted && it.completed }
    }

    /**
     * Each member's coaching session in the current showcase: the latest status and the first
     * dates it was submitted, reviewed and acknowledged. [coachId] is the reviewing user (the
     * caller); reviews by any coach of the team count.
     */
    fun loadStatuses(coachId: Long, quizId: Long, members: List<TeamMember>): List<TeamMemberCoachingSessionStatus> {
        // Without a current showcase nothing is read, and the result is an empty list rather than
        // default statuses.
        val showcaseId = ShowcaseStore.getInstance(context)?.showcaseId ?: return emptyList()
        return members.map { member ->
            val rows = results(showcaseId, quizId, member.userId)
            // The earliest date among the member's rows in that status, or null when none has it.
            // For example, Submitted rows on day 3 and day 5 give day 3.
            fun dateOf(status: CoachingSessionStatus) = rows.filter { it.coachingSessionStatus == status }.mapNotNull { it.date }.minOrNull()
            // The current status comes from the member's latest row, or NotSubmitted if the member
            // has no rows.
            TeamMemberCoachingSessionStatus(
                member,
                rows.firstOrNull()?.coachingSessionStatus ?: CoachingSessionStatus.NotSubmitted,
                dateOf(CoachingSessionStatus.Submitted),
                dateOf(CoachingSessionStatus.Reviewed),
                dateOf(CoachingSessionStatus.Acknowledged)
            )
        }
    }

    /** The coaching session status of the latest result of [userId] (the current user if null). */
    fun getCoachingSessionStatus(showcaseId: Long, quizId: Long, userId: Long? = null): CoachingSessionStatus {
        // No result at all reads as NotSubmitted.
        return findResult(showcaseId, quizId, userId)?.coachingSessionStatus ?: CoachingSessionStatus.NotSubmitted
    }

    fun getStatus(showcaseId: Long, quizId: Long): CoachingSessionStatus = getCoachingSessionStatus(showcaseId, quizId, null)

    /** Each member's coaching session status in the current showcase, read by the coach [coachId]. */
    fun getCoachingSessionStatuses(coachId: Long, quizId: Long, members: List<TeamMember>): List<MemberStatus> {
        val showcaseId = ShowcaseStore.getInstance(context)?.showcaseId ?: return emptyList()
        // Runs one query per member.
        return members.map { MemberStatus(it, getCoachingSessionStatus(showcaseId, quizId, it.userId)) }
    }

    /**
     * A coach posting for a learner ([learnerUserId] set) reviews the learner's submission; the
     * learner posts a submission first and acknowledges the review after.
     */
    fun getSessionEntry(showcaseId: Long, quizId: Long, learnerUserId: Long?): SessionEntry {
        // Any learner id makes this a coach's review, whatever the learner's current status is.
        if (learnerUserId != null) {
            return SessionEntry(CoachingSessionStatus.Reviewed)
        }
        // Any status other than Reviewed or Acknowledged, including NotSubmitted, leads to another
        // Submitted post.
        return when (getCoachingSessionStatus(showcaseId, quizId, null)) {
            CoachingSessionStatus.Reviewed, CoachingSessionStatus.Acknowledged -> SessionEntry(CoachingSessionStatus.Acknowledged)
            else -> SessionEntry(CoachingSessionStatus.Submitted)
        }
    }

    /**
     * Sends the results still waiting in the submit queue, then keeps the quiz results of the
     * user and the team's members (a coach reviews them) that are not stored yet.
     */
    fun sync(showcaseId: Long) {
        SubmitQueueService(context).submitPendingItems()
        // Null when there is no current team. It is passed on as the member filter of the fetch.
        val memberIds = AppSettings.getCurrentTeam()?.members?.map { it.userId }
        for (record in PropertyManagerService(context).getItems(EventType.QuizResult, showcaseId, null, memberIds)) {
            val result = QuizResult(record, true)
            // A fetched row is skipped when a stored row for its quiz has the same user and date,
            // so running sync twice inserts nothing new.
            if (results(showcaseId, result.quizId, result.userId).none { it.userId == result.userId && it.date == result.date }) {
                // _id is excluded so the insert does not write the fetched record's own _id.
                query().apply { excludedColumns = arrayOf("_id") }.insert2(context, result)
            }
        }
    }

    /** The statuses a coach of the team [teamUserId] reads: the current showcase's results. */
    fun refresh(teamUserId: Long) = ShowcaseStore.getInstance(context)?.let { sync(it.showcaseId) }
}
