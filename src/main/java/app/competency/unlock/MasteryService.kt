/*
 * Derives a mastery status for each competency of a showcase from the current user's completed
 * quiz answers, stores it, and reads stored statuses back. recalculateStatuses collects every
 * graded answer into a per-competency list of correct flags. It scores each list with a fixed or
 * whole-list window against the showcase classification. It then writes the status ordinal and a
 * correct count into showcase-scoped caches, broadcasts the change within the process and can push
 * progress to tracking. The getters decode the stored ordinals and fall back to the default
 * status, and deleteByShowcase clears two showcase-named shared preference stores.
 */
package app.competency.unlock

import android.content.Context
import android.content.Intent
import android.database.Cursor
import androidx.collection.LongSparseArray
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.cache.learning.showcase.MasteryProgress
import app.cache.service.PMTrackUtils as TrackUtils
import app.model.stats.CompetencyMasteryStat
import app.showcase.download2.CoachingSessionStore
import app.activity.mapping.AppSettings
import app.core.ContextHolder
import app.course.model.Showcase
import app.quiz.model.QuizQuestion
import com.pelneria.android.surge9.common.model.constant.MasteryClassification
import com.pelneria.android.surge9.content.model.entity.QuizResult
import r.z.v
import data.query.QueryBuilder
import app.process.ProcessUtils
import app.util.multimap.ListMultiMap

class MasteryService(context: Context) : ContextHolder(context) {

    /**
     * A null competencyIds recalculates every category of the showcase. It also leaves
     * storedStatuses empty, so every computed status differs from the stored one and is proposed.
     * A competency with no collected answers is left alone: nothing is stored, broadcast or pushed
     * for it.
     */
    fun recalculateStatuses(showcase: Showcase,
                            competencyIds: Collection<Long>?,
                            shouldPush: Boolean) {
        val classification = showcase.competenciesClassification

        val storedStatuses = getCompetencyMasteryStatusList(showcase.id, competencyIds.orEmpty())

        val store = CoachingSessionStore((context))
        val results = ListMultiMap<Long, Boolean>()

        // Answers are collected only when there is a current user and v.c returns a cache;
        // otherwise results stays empty and the loop below changes nothing.
        AppSettings.currentUser?.let { currentUser ->
            v.c(store.context)?.let { cache ->
                val cursor: Cursor? = QueryBuilder(QuizResult::class.java, QuizResult.CONTENT_URI)
                        .setProjection("quiz_id", "_value")
                        .whereEqual("showcase_id", showcase.id)
                        .whereEqual("user_id", currentUser.id)
                        .whereEqual("completed", true)
                        .orderBy("_date", true)
                        .queryCursor(store.context)

                // A null cursor is skipped, which leaves results empty just as having no completed
                // quizzes does.
                if (cursor != null) cursor.use {
                    while (cursor.moveToNext()) {
                        val quizId = cursor.getLong(0)
                        val jsonValue = cursor.getString(1)

                        // A row whose stored answers fail to parse is skipped, so the rest of the
                        // recalculation still runs.
                        val answers = try {
                            QuizResult.parseAnswers(jsonValue, null)
                        } catch (ex: Exception) {
                            continue
                        }

                        // Each quiz's answers are appended last to first, and rows arrive in the
                        // _date order requested above. Together these decide each competency's
                        // list order and so which results form the first window.
                        for (i in answers.indices.reversed()) {
                            val answer = answers[i]
                            val correct = answer.correct

                            if (correct != null) {
                                // One question can map to several competencies, so a single answer
                                // may add its flag to several lists. Answers without a mapping, or
                                // without a correct value, are dropped.
                                cache.answerCompetencies.get(quizId, answer.questionId)?.forEach {
                                    results.add(it, correct)
                                }
                            }
                        }
                    }
                }
            }
        }

        showcase.categories?.forEach { competency ->
            if (competencyIds == null || competency.id in competencyIds) {
                val quizResults = results[competency.id]

                if (quizResults != null) {
                    // total number of correct quiz answers
                    val totalCorrect = quizResults.count { it }

                    // the "progress" resource we're about to push to analytics
                    var progress: MasteryProgress? = null

                    if (shouldPush) {
                        progress = MasteryProgress()
                        progress.showcaseId = showcase.id
                        progress.showcaseKey = competency.id
                        progress.totalCorrect = totalCorrect
                        progress.totalIncorrect = quizResults.size - totalCorrect
                    }

                    // the new proposed competency mastery status
                    var status = MasteryClassification.Undetermined

                    // should we propose a new status change *at all*?
                    var shouldPropose = true

                    // the true window size for this status calculation
                    val windowSize = if (classification.isWindowSizeEnabled)
                        classification.windowSize
                    else
                        quizResults.size

                    // of the first n results, how many were correct? (-1 when there are fewer results than n)
                    var currentCorrectNum = -1

                    // When the configured window is larger than the collected results, nothing is
                    // scored: status stays Undetermined, currentCorrectNum stays -1 and a change
                    // is still proposed.
                    if (quizResults.size >= windowSize) {
                        currentCorrectNum = quizResults.subList(0, windowSize).count { it }
                        var correctNum = currentCorrectNum

                        // the highest number of correct answers in any window of the results
                        var highestCorrectNumInWindow = correctNum

                        // Each step adds the result entering the window and drops the one leaving
                        // it. For [T,F,T,T,F] with window 3, the first window counts 2. Step 0
                        // adds index 3 and drops index 0, which still gives 2; step 1 adds index 4
                        // and drops index 1, again 2. The highest is therefore 2.
                        for (i in 0 until quizResults.size - windowSize) {
                            correctNum += if (quizResults[i + windowSize]) 1 else 0
                            correctNum -= if (quizResults[i]) 1 else 0

                            highestCorrectNumInWindow = Math.max(correctNum, highestCorrectNumInWindow)

                            // A window that is entirely correct cannot be beaten, so the scan
                            // stops early.
                            if (highestCorrectNumInWindow >= windowSize) {
                                break
                            }
                        }

                        // based on our latest calculations, what is the result?
                        val correctNumInWindow = if (classification.isRemastering)
                            // Remastering judges only the first window, so an earlier high score
                            // does not keep the competency Mastered; otherwise the best window
                            // reached counts.
                            currentCorrectNum
                        else
                            highestCorrectNumInWindow

                        // mastered when enough answers in the window were correct
                        status = if (correctNumInWindow >= classification.requiredCorrect)
                            MasteryClassification.Mastered
                        else
                            MasteryClassification.NotMastered

                        // should we really propose a new status change?
                        // a changed status and a NotMastered status are always proposed
                        shouldPropose = status != storedStatuses[competency.id]
                                || status == MasteryClassification.NotMastered

                        // With both remastering and a fixed window, every scored status is
                        // proposed, including an unchanged Mastered one.
                        if (classification.isRemastering && classification.isWindowSizeEnabled) {
                            shouldPropose = true
                        }

                        if (progress != null) {
                            progress.currentCorrectInWindowSize = currentCorrectNum
                            progress.highestCorrectInWindowSize = highestCorrectNumInWindow
                        }
                    }

                    if (progress != null) {
                        progress.status = status
                        progress.windowSizeConfig = windowSize
                    }

                    // store the status ordinal per competency
                    val masteryEditor = CompetencyMasteryCache(context, showcase.id).edit()
                    // Statuses are stored as enum ordinals, so reordering MasteryClassification
                    // would change what the getters below read back.
                    masteryEditor.editor.putInt(competency.id.toString(), status.ordinal)
                    masteryEditor.editor.apply()

                    // let everybody else in the process know that the competency status was updated
                    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(ACTION_COMPETENCY_STATUS_UPDATED).apply {
                        // The broadcast goes out for every recalculated competency, whether or not
                        // its status changed.
                        putExtra(EXTRA_COMPETENCY_ID, competency.id)
                        putExtra(EXTRA_STATUS, status)
                    })

                    // the correct count is only kept while the competency is not mastered
                    when (status) {
                        MasteryClassification.NotMastered -> {
                            val correctEditor = CompetencyMasteryCorrectCache(context, showcase.id).edit()
                            // NotMastered is reached only after scoring, so the stored value is
                            // the first-window correct count and never -1.
                            correctEditor.editor.putInt(competency.id.toString(), currentCorrectNum)
                            correctEditor.editor.apply()
                        }
                        else -> {
                            val correctEditor = CompetencyMasteryCorrectCache(context, showcase.id).edit()
                            correctEditor.editor.remove(competency.id.toString())
                            correctEditor.editor.apply()
                        }
                    }

                    if (shouldPush && shouldPropose) {
                        // progress is non-null here because it is created whenever shouldPush is
                        // true.
                        TrackUtils.competencyResult(context, showcase.id, progress!!)
                    }
                }
            }
        }
    }

    /**
     * Both store names embed the showcase id, so only that showcase's saved data is cleared.
     */
    fun deleteByShowcase(showcaseId: Long) {
        ProcessUtils.clearSharedPreferences(context, "CompetencyMastery-$showcaseId")
        ProcessUtils.clearSharedPreferences(context, "CompetencyMasteryCorrect-$showcaseId")
    }

    /**
     * Decodes every stored entry for the showcase. Keys must parse as Long or parseLong throws,
     * and a value that is not an Int, or lies outside the enum's ordinal range, becomes the
     * default status.
     */
    fun getCompetencyMasteryStatuses(showcaseId: Long): LongSparseArray<MasteryClassification> {
        val masteryMaps = LongSparseArray<MasteryClassification>()

        CompetencyMasteryCache(context, showcaseId).all.forEach { entry ->
            val competencyId = java.lang.Long.parseLong(entry.key)
            val savedValue = entry.value
            val masteryClassification: MasteryClassification = if ((savedValue is Int)
                    && (savedValue in MasteryClassification.values().indices))
                MasteryClassification.values()[savedValue]
            else
                MasteryClassification.defaultStatus()
            masteryMaps.put(competencyId, masteryClassification)
        }

        return masteryMaps
    }

    /**
     * Returns one entry for each requested id. A missing key reads as the default ordinal, and an
     * out-of-range ordinal also maps to the default.
     */
    fun getCompetencyMasteryStatusList(showcaseId: Long, competencyIds: Collection<Long>): LongSparseArray<MasteryClassification> {
        val masteryMaps = LongSparseArray<MasteryClassification>()
        val cache = CompetencyMasteryCache(context, showcaseId)

        competencyIds.forEach { competencyId ->
            val savedNumber = cache.getInt(competencyId.toString(), MasteryClassification.defaultStatus().ordinal)
            val masteryClassification: MasteryClassification = if (savedNumber in MasteryClassification.values().indices)
                MasteryClassification.values()[savedNumber]
            else
                MasteryClassification.defaultStatus()
            masteryMaps.put(competencyId, masteryClassification)
        }

        return masteryMaps
    }

    /**
     * totalNumber counts the distinct competencies the questions reference, and masteredNumber
     * counts those stored as Mastered. A competency shared by several questions counts once, and
     * null questions return the stat as constructed.
     */
    fun getCompetencyMasteryStat(showcaseId: Long, questions: List<QuizQuestion>?): CompetencyMasteryStat {
        val stat = CompetencyMasteryStat()

        if (questions != null) {
            val statusMasteryOverrides = getCompetencyMasteryStatuses(showcaseId)
            val correctCompetencies = HashSet<Long>()
            val apposeCompetencies = HashSet<Long>()

            questions.forEach { question ->
                val expectedCompetencies = question.categories

                if (expectedCompetencies != null) {
                    for (competencyId in expectedCompetencies) {
                        apposeCompetencies.add(competencyId)

                        if (MasteryClassification.Mastered == statusMasteryOverrides[competencyId])
                            correctCompetencies.add(competencyId)
                    }
                }
            }

            stat.masteredNumber = correctCompetencies.size
            stat.totalNumber = apposeCompetencies.size
        }

        return stat
    }

    /**
     * Action and extra keys are prefixed with the class name so receivers match them exactly.
     * EXTRA_STATUS carries the enum through the Serializable putExtra overload.
     */
    companion object {
        val ACTION_COMPETENCY_STATUS_UPDATED: String
                = MasteryService::class.java.name + ".ACTION_COMPETENCY_STATUS_UPDATED"
        val EXTRA_COMPETENCY_ID: String
                = MasteryService::class.java.name + ".EXTRA_COMPETENCY_ID"
        val EXTRA_STATUS: String
                = MasteryService::class.java.name + ".EXTRA_STATUS"
    }
}
