/*
 * Holds one quiz attempt in a process-wide singleton: the quiz, the answers recorded so far, a
 * queue of question ids not yet answered, the running score, and the leaderboard milestones and
 * mastered competencies that finishQuiz produces. start or restoreState must run first, because
 * they set the lateinit quiz that almost every other method reads. During an attempt, recordAnswer
 * appends an answer and removes its question from the queue. The set methods then fill that answer
 * by its 1-based order, and saveAnswer recomputes the score over all answers. finishQuiz builds a
 * JSON result for PMTrackUtils, stores a QuizResult, and rechecks competency mastery and quiz
 * schedules, while saveState and restoreState carry every field through a Bundle.
 */
package app.actions

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.pelneria.android.surge9.common.model.constant.MasteryClassification
import com.pelneria.android.surge9.content.constant.CoachingSessionStatus
import com.pelneria.android.surge9.content.constant.QuestionState
import com.pelneria.android.surge9.content.model.FileInfo
import com.pelneria.android.surge9.content.model.QuizAnswer
import com.pelneria.android.surge9.content.model.entity.QuizResult
import com.pelneria.android.surge9.script.data.constant.ActivityType
import com.pelneria.android.surge9.script.data.model.Script
import com.swissvbs.asco.reinforce.R
import app.coaching.quiz.ui.CoachingSessionNotifier
import app.leaderboard.LeaderboardScope
import app.course.model.Competency
import app.quiz.model.Quiz
import app.quiz.model.QuizQuestion
import app.quiz.model.PlainItem
import app.quiz.model.Location2
import app.quiz.model.QuizAnswer2
import app.cache.service.PMTrackUtils
import app.showcase.download2.CoachingSessionStore
import app.service2.LeaderboardService
import app.competency.unlock.MasteryService
import app.schedule.QuizScheduleUtils
import app.mastery.TipQueueUtils
import app.mastery.ShowcaseTips
import app.mapping.completion.ActivityKind
import app.activity.mapping.AppSettings
import app.terms.TermsManager
import data.query.QueryBuilder
import app.db.mapping.JsonMapper
import net.rentarex.CollectionUtils
import app.common.util.error.RequestException
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.TreeSet
import org.json.JSONException
import org.json.JSONObject

object QuizAnswerStore {
    /**
     * Set to true by start when saved answers are passed in, or read back from a Bundle by
     * restoreState; exposed through isCompleted.
     */
    private var isAlreadyCompleted = false

    /**
     * Assigned only in start and restoreState; reading it before either has run throws
     * UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var quiz: Quiz
        private set
    /**
     * Null unless start reopened saved answers with a teamUserId or a Bundle held a value.
     * finishQuiz uses it to look up the coaching session entry, and for submitted sessions it also
     * goes into the body and the QuizResult.
     */
    private var coachingSessionLearnerUserId: Long? = null
    /**
     * Kept in the order recordAnswer appended them, so index i holds the answer for questionOrder
     * i + 1.
     */
    private val userAnswers = arrayListOf<QuizAnswer>()
    /**
     * Reset to 0 by start and carried through the Bundle; nothing in this object increments it.
     */
    var quizElapsedTimeSec: Int = 0
    /**
     * Rebuilt from zero on every saveAnswer. Example: if the quiz sets markCorrect 2 and markWrong
     * -1, then answers that are correct, wrong and correct give 2 - 1 + 2 = 3.
     */
    var score = 0
    /**
     * The head of this queue is what getNextUnansweredQuestion offers. shuffleQuestions fills it,
     * and it stays empty for a reopened attempt.
     */
    private val unansweredQuestionIds = arrayListOf<Long>()
    /**
     * Cleared by start and again at the top of finishQuiz, so it only ever holds the labels from
     * the latest finish.
     */
    private val unlockedLeaderboardMilestones = arrayListOf<PlainItem>()

    /**
     * Returns mastered competencies.
     */
    @JvmStatic
    val masteredCompetencies = arrayListOf<Competency>()
    /**
     * Filled by updateScore from completed answers. As a TreeSet it stays sorted and free of
     * duplicates, so summing the score again in saveAnswer never adds a category twice.
     */
    private val relatedCompetencyIds = TreeSet<Long>()

    /**
     * Counts the answers recorded so far, which can be fewer than getQuestionCount while the
     * attempt is still running.
     */
    @JvmStatic
    val userAnswerCount: Int
        get() = userAnswers.size

    /**
     * Counted through ActivityRepository for the current quiz; finishQuiz sends it as
     * numQuestions.
     */
    @JvmStatic
    fun getQuestionCount(): Int {
        return ActivityRepository.countQuestions(this.quiz)
    }

    /**
     * Returns the live list, not a copy, so a later finishQuiz or start changes what the caller
     * holds.
     */
    @JvmStatic
    fun getUnlockedLeaderboardMilestones(): ArrayList<PlainItem> {
        return this.unlockedLeaderboardMilestones
    }

    val isCompleted: Boolean
        get() {
            return this.isAlreadyCompleted
        }

    /**
     * A non-null userAnswers means a finished attempt is being reopened. Its answers are restored
     * and no questions are queued. Otherwise a fresh order is built by shuffleQuestions. The
     * learner id is only assigned in the first case; otherwise it is cleared.
     */
    @JvmStatic
    fun start(context: Context, quiz: Quiz, userAnswers: ArrayList<QuizAnswer>?, teamUserId: Long?) {
        // Every field is reset here because this singleton outlives each attempt; otherwise
        // answers, milestones or competencies from the previous quiz would leak into this one.
        this.quiz = quiz
        this.score = 0
        this.isAlreadyCompleted = false
        this.userAnswers.clear()
        this.quizElapsedTimeSec = 0
        this.unlockedLeaderboardMilestones.clear()
        this.masteredCompetencies.clear()
        this.relatedCompetencyIds.clear()
        this.unansweredQuestionIds.clear()
        // Runs before either branch, so the question lookups in shuffleQuestions and saveAnswer
        // come after it.
        ActivityRepository.update(context, quiz)

        if (userAnswers != null) {
            this.isAlreadyCompleted = true
            this.coachingSessionLearnerUserId = teamUserId
            restoreAnswers(userAnswers)
        } else {
            this.coachingSessionLearnerUserId = null
            this.shuffleQuestions()
        }
    }

    /**
     * Takes a 0-based index, unlike the 1-based questionOrder of the set methods. Returns null at
     * or past the number of recorded answers.
     */
    fun getUserAnswer(index: Int): QuizAnswer? {
        return if (index < userAnswers.size) {
            userAnswers[index]
        } else {
            null
        }
    }

    /**
     * questionOrder is 1-based (order 1 is userAnswers[0]). recordAnswer must already have added
     * an answer at that position, or the index lookup throws.
     */
    @JvmStatic
    fun submitTextAnswer(context: Context, questionOrder: Int, changedByUser: Boolean, answer: String?, elapsed: Int) {
        val quizAnswer = this.userAnswers[questionOrder - 1]
        quizAnswer.setText(answer, changedByUser)
        saveAnswer(context, quizAnswer, elapsed)
    }

    /**
     * These keys must match the ones restoreState reads. The learner id is written only when it is
     * non-null, which lets restoreState use containsKey to tell a stored id from none.
     */
    fun saveState(outState: Bundle) {
        outState.putParcelableArrayList("userAnswers", userAnswers)
        outState.putInt("quizElapsedTimeSec", quizElapsedTimeSec)
        outState.putLongArray("unansweredQuestionIds", unansweredQuestionIds.toLongArray())
        outState.putParcelableArrayList("unlockedLeaderboardMilestones", unlockedLeaderboardMilestones)
        outState.putParcelableArrayList("masteredCompetencies", masteredCompetencies)
        outState.putLongArray("relatedCompetencyIds", relatedCompetencyIds.toLongArray())
        coachingSessionLearnerUserId?.let {
            outState.putLong("coachingSessionLearnerUserId", it)
        }
        outState.putInt("score", score)
        outState.putBoolean("isAlreadyCompleted", isAlreadyCompleted)
    }

    /**
     * Unlike start, this neither shuffles nor rebuilds the queue; the saved queue is taken as it
     * stands. ActivityRepository.update runs last, after all fields are set.
     */
    fun restoreState(context: Context, quiz: Quiz, savedStateInstance: Bundle) {
        this.quiz = quiz
        // A missing answer list leaves userAnswers empty rather than failing.
        this.userAnswers.clear()
        val answers = savedStateInstance.getParcelableArrayList<QuizAnswer>("userAnswers")
        if (answers != null) {
            this.userAnswers.addAll(answers)
        }
        this.quizElapsedTimeSec = savedStateInstance.getInt("quizElapsedTimeSec", 0)
        this.unansweredQuestionIds.clear()
        savedStateInstance.getLongArray("unansweredQuestionIds")?.let {
            this.unansweredQuestionIds.addAll(CollectionUtils.toList(it))
        }
        this.unlockedLeaderboardMilestones.clear()
        val milestones = savedStateInstance.getParcelableArrayList<PlainItem>("unlockedLeaderboardMilestones")
        if (milestones != null) {
            this.unlockedLeaderboardMilestones.addAll(milestones)
        }
        this.masteredCompetencies.clear()
        val competencies = savedStateInstance.getParcelableArrayList<Competency>("masteredCompetencies")
        if (competencies != null) {
            this.masteredCompetencies.addAll(competencies)
        }
        this.relatedCompetencyIds.clear()
        savedStateInstance.getLongArray("relatedCompetencyIds")?.let {
            this.relatedCompetencyIds.addAll(CollectionUtils.toList(it))
        }
        // getLong returns 0 for a missing key, so the containsKey check is what keeps an absent id
        // as null instead of 0.
        this.coachingSessionLearnerUserId = null
        if (savedStateInstance.containsKey("coachingSessionLearnerUserId")) {
            this.coachingSessionLearnerUserId = savedStateInstance.getLong("coachingSessionLearnerUserId")
        }
        // Falls back to 0 when the key is missing, like the other getInt reads.
        this.score = savedStateInstance.getInt("score")
        this.isAlreadyCompleted = savedStateInstance.getBoolean("isAlreadyCompleted", false)
        ActivityRepository.update(context, quiz)
    }

    /**
     * Returns null when the queue is empty. If the current question is still queued it is returned
     * again, so the same question stays on screen; otherwise the head is returned. Example: with
     * the queue [7, 3, 9], current 3 gives question 3, while current 5 or null gives question 7.
     */
    @JvmStatic
    fun getNextUnansweredQuestion(currentQuestionId: Long?): QuizQuestion? {
        return if (unansweredQuestionIds.size == 0) {
            null
        } else if (currentQuestionId == null || !unansweredQuestionIds.contains(currentQuestionId)) {
            ActivityRepository.getQuestion(quiz.id, unansweredQuestionIds[0])
        } else {
            ActivityRepository.getQuestion(quiz.id, currentQuestionId)
        }
    }

    /**
     * position indexes the recorded answers, so this follows the order in which questions were
     * answered, not the quiz's own order.
     */
    fun getQuestionAt(position: Int): QuizQuestion? {
        return if (position < userAnswers.size) {
            return ActivityRepository.getQuestion(quiz.id, userAnswers[position].questionId)
        } else {
            null
        }
    }

    /**
     * Like every set method, this writes into the 1-based slot and then lets saveAnswer mark the
     * answer Completed and recompute the score.
     */
    @JvmStatic
    fun setSelectedAnswer(context: Context, questionOrder: Int, selectedAnswer: QuizAnswer2, elapsed: Int) {
        val quizAnswer = this.userAnswers[questionOrder - 1]
        quizAnswer.setSelected(selectedAnswer)
        saveAnswer(context, quizAnswer, elapsed)
    }

    @JvmStatic
    fun setSelectedAnswers(context: Context, questionOrder: Int, changedByUser: Boolean, selectedAnswers: ArrayList<QuizAnswer2>, elapsed: Int) {
        val quizAnswer = this.userAnswers[questionOrder - 1]
        quizAnswer.setSelected(selectedAnswers, changedByUser)
        saveAnswer(context, quizAnswer, elapsed)
    }

    /**
     * changedByUser is nullable here and is passed to setFile as it is.
     */
    @JvmStatic
    fun setFileAnswer(context: Context, questionOrder: Int, answer: String?, info: FileInfo?, changedByUser: Boolean?, elapsed: Int) {
        val quizAnswer = this.userAnswers[questionOrder - 1]
        quizAnswer.setFile(answer, info, changedByUser)
        saveAnswer(context, quizAnswer, elapsed)
    }

    @JvmStatic
    fun setScriptAnswer(context: Context, questionOrder: Int, changedByUser: Boolean, lines: ArrayList<Location2>?, overlayLine: Script?, elapsed: Int) {
        val quizAnswer = this.userAnswers[questionOrder - 1]
        quizAnswer.setScript(changedByUser, lines, overlayLine)
        saveAnswer(context, quizAnswer, elapsed)
    }

    @JvmStatic
    fun setTextAnswer(context: Context, questionOrder: Int, changedByUser: Boolean, answer: String?, elapsed: Int) {
        val quizAnswer = this.userAnswers[questionOrder - 1]
        quizAnswer.setText(answer, changedByUser)
        saveAnswer(context, quizAnswer, elapsed)
    }

    /**
     * Same as setFileAnswer, but also hands the comment to setFile.
     */
    fun setFileAnswerWithComment(context: Context, questionOrder: Int, answer: String?, info: FileInfo?, changedByUser: Boolean?, comment: String?, elapsed: Int) {
        val quizAnswer = this.userAnswers[questionOrder - 1]
        quizAnswer.setFile(answer, info, changedByUser, comment)
        saveAnswer(context, quizAnswer, elapsed)
    }

    /**
     * Does nothing if ShowcaseStore.getInstance returns null. Otherwise it runs four phases in
     * order: leaderboard milestones and journey completion (only when not aborted), then the
     * result upload and storage (always), then mastery and schedule updates (only when not
     * aborted).
     */
    @JvmStatic
    fun finishQuiz(context: Context, abort: Boolean, bySuddenDeath: Boolean, byTimeout: Boolean) {
        val currentActivity = ShowcaseStore.getInstance(context) ?: return
        val currentSessionId = currentActivity.id
        val currentQuizId = quiz.id
        // Defaults to false when the quiz has no leaderboard settings.
        val leaderboardAverage = quiz.leaderboard?.isByAverageCalculation ?: false

        unlockedLeaderboardMilestones.clear()
        masteredCompetencies.clear()

        if (!abort) {
            r.z.v.a(quiz, context, currentSessionId)

            // The labelled run lets each leaderboard check leave early with
            // return@checkLeaderboard while still reaching the pending-completion step below.
            run checkLeaderboard@{
                val leaderboardSettings = quiz.leaderboard
                if (leaderboardSettings == null) {
                    return@checkLeaderboard
                }
                if (!leaderboardSettings.isIndividualEnabled && !leaderboardSettings.isTeamEnabled) {
                    return@checkLeaderboard
                }
                // Grants the first-post milestone when CoachingSessionStore counts zero entries
                // for this session and quiz. This check runs whenever the individual or the team
                // leaderboard is enabled.
                if (CoachingSessionStore(context).countBySession(currentSessionId, currentQuizId) == 0) {
                    unlockedLeaderboardMilestones.add(PlainItem(TermsManager.getInstance(context).getText(context, R.string.first_post_leaderboard_milestone)))
                }

                // The rank check below uses only the individual ranking, so a team-only
                // leaderboard stops here.
                if (!leaderboardSettings.isIndividualEnabled) {
                    return@checkLeaderboard
                }
                val activityKind: ActivityKind?
                val quizType = quiz.type
                // Only Practice and Challenge map to an ActivityKind; other quiz types skip the
                // ranking fetch entirely.
                activityKind = when (quizType) {
                    ActivityType.Practice -> ActivityKind.Practice
                    ActivityType.Challenge -> ActivityKind.Challenge
                    else -> null
                }
                if (activityKind != null) {
                        try {
                            val service = LeaderboardService(context)
                            val leaderboard = service.fetchRanking(currentSessionId, currentQuizId, activityKind, leaderboardSettings.individualRanks, leaderboardAverage)
                            val individualTable = leaderboard.optJSONArray(LeaderboardScope.Individual.apiPath)
                            // If the response has no individual table, the highest-rank milestone
                            // is granted without comparing scores.
                            if (individualTable == null) {
                                unlockedLeaderboardMilestones.add(PlainItem(TermsManager.getInstance(context).getText(context, R.string.highest_rank_leaderboard_milestone)))
                                return@checkLeaderboard
                            }
                            // For an empty array, getJSONObject(0) throws JSONException; the catch
                            // below then grants the highest-rank milestone.
                            val topRanking = individualTable.getJSONObject(0)
                            // Rank membership is checked only when the score ties or beats the
                            // first entry. Example: a top score of 8 is checked for scores 8 and
                            // up, and skipped for 7.
                            if (score >= topRanking.getInt("score")) {
                                val currentUser = AppSettings.getCurrentUser()
                                val currentUserId = currentUser?.id

                                // only the leading entries with rank 1 are checked
                                var isCurrentUserRankedFirst = false
                                // Example: for ranks [1, 1, 2] with the current user in the second
                                // entry, the loop finds the user and no milestone is added. If the
                                // user isn't in those entries, or currentUser is null, the
                                // milestone is added.
                                for (i in 0 until individualTable.length()) {
                                    val individualRanking = individualTable.getJSONObject(i)
                                    if (individualRanking.getInt("rank") != 1) {
                                        break
                                    }
                                    val rankedUserId = individualRanking.getInt("userId").toLong()
                                    if (currentUserId != null && currentUserId == rankedUserId) {
                                        isCurrentUserRankedFirst = true
                                        break
                                    }
                                }

                                if (!isCurrentUserRankedFirst) {
                                    unlockedLeaderboardMilestones.add(PlainItem(TermsManager.getInstance(context).getText(context, R.string.highest_rank_leaderboard_milestone)))
                                }
                            }
                        } catch (e: JSONException) {
                            // Malformed ranking JSON is also treated as reaching the top rank.
                            unlockedLeaderboardMilestones.add(PlainItem(TermsManager.getInstance(context).getText(context, R.string.highest_rank_leaderboard_milestone)))
                        } catch (e: RequestException) {
                            // no milestone when the ranking cannot be fetched
                        }
                }
            }

            // Journey completion is logged only when the activity's pending completion id equals
            // this quiz's id.
            if (currentActivity.isPendingCompletion) {
                val pendingCompletion = currentActivity.pendingCompletion

                if (pendingCompletion != null && currentQuizId == pendingCompletion) {
                    val logCompletion = true
                    PMTrackUtils.completeJourneyProfiler(context, currentSessionId, logCompletion)
                }
            }

        }

        // Responses are serialised even for an aborted attempt, because the result body below is
        // always sent.
        val responses = JsonMapper.toJsonArray(userAnswers)
        // success is simply the negation of abort, so quizCompleted and aborted are always
        // opposite in the body.
        val success = !abort
        try {
            val passingGrade = quiz.passingGrade
            val coachingSessionStore = CoachingSessionStore(context)
            // The session entry is fetched for every quiz type, possibly with a null learner id;
            // any failure here falls into the catch below and skips the upload.
            val coachingSessionEntry = coachingSessionStore.getSessionEntry(currentSessionId, currentQuizId, coachingSessionLearnerUserId)
            val coachingSessionStatus = coachingSessionEntry.status
            // JSONObject.putOpt skips a null value, so passingGrade, randomize, showTimer and
            // suddenDeath are left out of the body when they are null.
            val body = JSONObject()
                    .put("quizCompleted", success)
                    .put("aborted", abort)
                    .put("quitBySuddenDeath", bySuddenDeath)
                    .put("quitByTimeout", byTimeout)
                    .putOpt("passingGrade", passingGrade)
                    .put("numQuestions", getQuestionCount())
            body.putOpt("randomize", quiz.isRandomize);
            body.putOpt("showTimer", quiz.isShowTimer);
            body.putOpt("suddenDeath", quiz.isSuddenDeath);
            body.put("hasTimeLimit", quiz.hasTimeLimit())
                    .put("responses", responses)
                    .put("score", score)

            // Coaching fields are added only for a coaching session that was not aborted, and
            // userId only once its status is submitted.
            if (quiz.type == ActivityType.CoachingSession && !abort) {
                if (coachingSessionStatus.isSubmitted) {
                    body.put("userId", coachingSessionLearnerUserId)
                }
                body.put("observationStatus", coachingSessionStatus.observationStatus)
            }

            val value = body.toString()
            // When PMTrackUtils returns null, no QuizResult is built, stored or announced.
            val result = PMTrackUtils.quizResult(context, currentSessionId, currentQuizId, value)
            if (result != null) {
                // The QuizResult repeats the flags, passing grade and score already put in the
                // body, and is then applied to the quiz before it is stored.
                val quizResult = QuizResult(result, false)
                quizResult.setCompleted(success)
                quizResult.setAborted(abort)
                quizResult.setQuitBySuddenDeath(bySuddenDeath)
                quizResult.setQuitByTimeout(byTimeout)
                quizResult.setPassingGrade(passingGrade)
                quizResult.setScore(score)
                quizResult.applyTo(quiz)

                // Notify or update coaching status
                if (quiz.type == ActivityType.CoachingSession && !abort) {
                    if (coachingSessionStatus.isSubmitted) {
                        quizResult.setTeamUserId(coachingSessionLearnerUserId)
                    }
                    quizResult.setCoachingSessionStatus(coachingSessionStatus)

                    // Submitted, Reviewed and Acknowledged each send their own notification; other
                    // statuses send none.
                    when (coachingSessionStatus) {
                        CoachingSessionStatus.Submitted -> {
                            CoachingSessionNotifier.notifyCoachingSubmitted(context, quiz)
                        }
                        CoachingSessionStatus.Reviewed -> {
                            CoachingSessionNotifier.notifyCoachingReviewed(context, quiz, coachingSessionLearnerUserId)
                        }
                        CoachingSessionStatus.Acknowledged -> {
                            CoachingSessionNotifier.notifyCoachingAcknowledged(context, quiz)
                        }
                        else -> Unit
                    }
                }

                // _id is left out of the insert, and where is null for the plain insert.
                val builder = QueryBuilder(QuizResult::class.java, QuizResult.CONTENT_URI)
                builder.excludedColumns = arrayOf("_id")
                builder.where = null
                builder.insert2(context, quizResult)
            }
        } catch (e: Exception) {
            // Any exception in the upload block is only logged, and the mastery step below still
            // runs.
            Log.e(QuizAnswerStore::class.java.simpleName, "Cannot add new property.", e)
        }

        if (!abort && r.z.v.a(relatedCompetencyIds)) {
            val masteryService = MasteryService(context)
            // promotions holds the mastery statuses read before recalculateStatuses, and demotions
            // the ones read after. A competency counts as changed when the two differ, including
            // when it is missing from promotions (null). It is added to masteredCompetencies only
            // when the status after recalculation is Mastered. Example: any other value before and
            // Mastered after adds it, while Mastered before and another value after only flags a
            // change.
            val promotions = masteryService.getCompetencyMasteryStatusList(currentActivity.id, relatedCompetencyIds)
            masteryService.recalculateStatuses(currentActivity.showcase, relatedCompetencyIds, true)
            val demotions = masteryService.getCompetencyMasteryStatusList(currentActivity.id, relatedCompetencyIds)
            var masteryStatusChange = false
            for (i in 0 until demotions.size()) {
                val competencyId = demotions.keyAt(i)
                val demotionStatus = demotions.valueAt(i)
                val promotionStatus = promotions.get(competencyId, null)
                if (demotionStatus != promotionStatus) {
                    if (demotionStatus == MasteryClassification.Mastered) {
                        val competency = currentActivity.getCompetency(competencyId)
                        if (competency != null) {
                            masteredCompetencies.add(competency)
                        }
                    }
                    masteryStatusChange = true
                }
            }

            // The tip queue is rebuilt only when at least one status changed and the showcase's
            // tip schedule is scheduled.
            if (masteryStatusChange) {
                val schedule = currentActivity.showcase.tipSchedule
                if (schedule?.isScheduled == true) {
                    val showcase = currentActivity.showcase
                    TipQueueUtils.recalculateTipQueue(context, showcase, ShowcaseTips(showcase))
                }
            }

            // Disables enabled schedules for quizzes whose questions are now all mastered.
            if (masteredCompetencies.isNotEmpty()) {
                try {
                    val schedules = QuizScheduleUtils.getQuizSchedules(context)
                    val masteredCompetencySet = HashSet<Competency>(masteredCompetencies)
                    for (schedule in schedules) {
                        val competencies = currentActivity.getQuizCompetencies(schedule.quizId)
                        // Skips schedules whose quiz shares no competency with the newly mastered
                        // ones.
                        if (Collections.disjoint(masteredCompetencySet, competencies)) {
                            continue
                        }
                        val masteryService = MasteryService(context)
                        val masteryLookup = masteryService.getCompetencyMasteryStat(currentActivity.id, currentActivity.getQuiz(schedule.quizId)?.questions)
                        // Example: with 5 questions in total and 5 mastered, an enabled schedule
                        // is switched off and saved; with 4 mastered it stays as it is. The ==
                        // true check also skips a null enabled.
                        if (masteryLookup.totalNumber == masteryLookup.masteredNumber && schedule.enabled == true) {
                            schedule.enabled = false
                            QuizScheduleUtils.saveQuizSchedule(context, schedule)
                        }
                    }
                } catch (e: JSONException) {
                    // Only JSONException is caught here, and it ends the loop over the remaining
                    // schedules.
                    Log.e(QuizAnswerStore::class.java.name, "Cannot load schedules", e)
                }

            }
        }
    }

    /**
     * The position of the new answer in userAnswers is what later questionOrder arguments refer
     * to. Recording the same question again appends a second answer.
     */
    fun recordAnswer(question: QuizQuestion, questionState: QuestionState) {
        unansweredQuestionIds.remove(question.id)
        val quizAnswer = QuizAnswer(question, questionState)
        userAnswers.add(quizAnswer)
    }

    /**
     * The state is set to Completed before updateScore, so every saved answer passes the Completed
     * check there. The score is then summed again over all recorded answers.
     */
    fun saveAnswer(context: Context, answer: QuizAnswer, elapsed: Int) {
        // The score is set from the elapsed time before the state changes.
        answer.setScore(elapsed)
        answer.setState(QuestionState.Completed)
        ActivityRepository.update(context, this.quiz)
        // Resetting and summing over all answers means that changing an earlier answer replaces
        // its old contribution instead of adding to it.
        this.score = 0
        for (savedAnswer in this.userAnswers) {
            val question = ActivityRepository.getQuestion(this.quiz.id, savedAnswer.questionId)
            if (question != null) {
                this.updateScore(this.quiz, question, savedAnswer)
            }
        }
    }

    /**
     * Builds the question queue from the repository order. A non-randomised quiz keeps that order.
     * A randomised quiz either interleaves by building blocks, splits into passed and remaining
     * questions, or shuffles everything, depending on the mastery and interleaving flags.
     */
    private fun shuffleQuestions() {
        var questionIds = ArrayList<Long>()
        val questions = ActivityRepository.getQuestions(quiz.id)
        unansweredQuestionIds.clear()

        for (question in questions) {
            questionIds.add(question.id)
        }

        if (quiz.isRandomize) {
            if (quiz.isByMastery) {
                if (quiz.isInterleaving) {
                    // reorder so that consecutive questions share as few building blocks as possible
                    val questionList = ArrayList(questions)
                    questionList.shuffle()
                    // build the question graph
                    val cycleId = quiz.id
                    ActivityRepository.buildGraph(cycleId)
                    // The !! needs buildGraph to have stored a graph under the quiz id.
                    val adjacency = ActivityRepository.graphs.get(cycleId, null)!!.adjacency
                    // Stops at the second-to-last position, since the last has no successor; with
                    // zero or one question the loop does not run.
                    for (i in 0 until questionList.size - 1) {
                        val question = questionList[i]
                        val buildingBlocks = HashSet<Long>(adjacency[question.id])
                        var j = i + 1
                        var select = false
                        var alternativeBuildingBlocks = HashSet<Long>(adjacency[questionList[j].id])

                        while (!Collections.disjoint(buildingBlocks, alternativeBuildingBlocks)) {
                            j++
                            if (j == questionList.size) {
                                // When every later question overlaps, j goes back to i + 1 and the
                                // scoring pass below picks the candidate.
                                j = i + 1
                                select = true
                                break
                            } else {
                                alternativeBuildingBlocks = HashSet(adjacency[questionList[j].id])
                            }
                        }

                        if (select) {
                            var maxn = 0
                            for (m in i + 1 until questionList.size) {
                                val toBeScheduled = HashSet<Long>(adjacency[questionList[m].id])
                                toBeScheduled.removeAll(buildingBlocks)
                                // The strict > keeps the earliest candidate among ties and leaves
                                // j at i + 1 when no candidate adds a new block.
                                if (toBeScheduled.size > maxn) {
                                    j = m
                                    maxn = toBeScheduled.size
                                }
                            }
                        }
                        // displace question to position i+1
                        val appropriateQuestion = questionList[j]
                        // Shifts positions i+1 to j-1 one step right, so the chosen question lands
                        // at i + 1 and the others keep their relative order.
                        for (k in j downTo (i + 2)) {
                            questionList[k] = questionList[k-1]
                        }
                        questionList[i+1] = appropriateQuestion
                    }
                    questionIds.clear()

                    // store the re-ordered list of questions' ids.
                    for (question in questionList) {
                        questionIds.add(question.id)
                    }

                } else {
                    // The first countPassedQuestions ids in repository order form one group and
                    // the rest another, and each group is shuffled on its own. Example: with 5
                    // questions and a count of 2, positions 0 to 1 and 2 to 4 are shuffled
                    // separately, and the first group stays in front.
                    var ids = questionIds.subList(0, ActivityRepository.countPassedQuestions(quiz.id))
                    // The subList views are copied into new lists before questionIds is replaced.
                    val passedIds = ArrayList(ids)
                    ids = questionIds.subList(ActivityRepository.countPassedQuestions(quiz.id), questionIds.size)
                    val failedIds = ArrayList(ids)

                    passedIds.shuffle()
                    failedIds.shuffle()

                    questionIds = ArrayList(passedIds)
                    questionIds.addAll(failedIds)
                }
            } else {
                questionIds.shuffle()
            }
        }
        // For every mode, the final order becomes the unanswered queue.
        unansweredQuestionIds.addAll(questionIds)
    }

    /**
     * Restores saved answers for the quiz.
     *
     * @param savedAnswers A list of saved answers.
     */
    private fun restoreAnswers(savedAnswers: ArrayList<QuizAnswer>?) {
        // With the queue empty, getNextUnansweredQuestion returns null for a reopened attempt.
        this.unansweredQuestionIds.clear()
        this.userAnswers.clear()
        if (savedAnswers != null) {
            this.userAnswers.addAll(savedAnswers)
        }
    }

    /**
     * Skips answers still in progress and questions that are not answerable. Marks fall back from
     * the question to the quiz, then to the defaults 1 and 0. Example: if the question has no
     * marks, the quiz has markCorrect 3 and no markWrong, a correct answer adds 3 and a wrong one
     * adds 0.
     */
    private fun updateScore(quiz: Quiz, question: QuizQuestion, answer: QuizAnswer) {
        if (QuestionState.InProgress != answer.state && question.isAnswerable) {
            val threshold: Int = question.markCorrect ?: quiz.markCorrect ?: 1
            val penalty: Int = question.markWrong ?: quiz.markWrong ?: 0

            val isCorrect = answer.isCorrect
            // A null isCorrect adds nothing to the score, though its categories are still
            // collected below.
            if (isCorrect != null) {
                score += if (isCorrect) threshold else penalty
            }

            // Saves the related competencies when the question is completed.
            if (QuestionState.Completed == answer.state) {
                val newRelatedCompetencyIds = question.categories
                if (newRelatedCompetencyIds != null) {
                    relatedCompetencyIds.addAll(newRelatedCompetencyIds)
                }
            }
        }
    }

}
