/*
 * Decides whether each unlockable item is open, records first-time unlocks, and grants a quiz's
 * awards after a session. updateLockState(s) judge the items passed in, while collectUnlockItems
 * and unlockForActivity scan every item of the current showcase store and return what became
 * unlocked in a PendingChanges. Both paths test preconditions through arePreconditionsMet, which
 * sets each precondition's done flag via isDone. Both send an unlock through PMTrackUtils only
 * when no unlock is recorded yet, and lock dates and codes are judged separately by isLockLifted.
 */
package app.competency.unlock

import android.content.Context
import androidx.collection.LongSparseArray
import app.actions.ShowcaseStore
import app.cache.service.EarnedAwardService
import app.cache.service.PMTrackUtils
import app.cache.service.PreconditionCompletedService
import app.cache.service.UnlockedItemService
import app.core.ContextHolder
import app.course.model.ContentType
import app.course.model.PendingChanges
import app.course.model.Showcase
import app.course.model.UnlockableItem
import app.quiz.model.Precondition
import app.quiz.model.Quiz
import app.showcase.download2.CoachingSessionStore
import app.util.multimap.DualKeyTable
import com.pelneria.android.surge9.common.model.constant.MasteryClassification
import com.pelneria.android.surge9.propertymanager.model.entity.EarnedAward
import com.pelneria.android.surge9.common.model.constant.UnlockableItemType
import com.pelneria.android.surge9.script.data.constant.AwardType
import com.pelneria.android.surge9.script.data.constant.PreconditionMetric
import com.pelneria.android.surge9.script.data.constant.PreconditionOperator
import java.util.Date

/**
 * Lock state of quizzes, courses, primers, checklists, flashcard decks and resources. An item is
 * open (reviewed) when its preconditions hold and its lock, if any, is lifted by a passed lock date.
 * Preconditions are combined with their operator (And: all, Or: any) and are read from stored
 * progress: quiz results, completed items and competency mastery. Once they hold, the item is
 * recorded as unlocked (precondition_item_unlocked), so it stays unlocked.
 */
class UnlockManager(context: Context) : ContextHolder(context) {

    fun updateLockStates(showcase: Showcase, items: List<UnlockableItem<*>>?) = updateLockStates(showcase.id, items)

    fun updateLockStates(showcaseId: Long, items: List<UnlockableItem<*>>?) {
        // A null or empty batch returns before mastery is loaded; otherwise the mastery statuses
        // are read once and shared by all items.
        if (items.isNullOrEmpty()) return
        val mastery = MasteryService(context).getCompetencyMasteryStatuses(showcaseId)
        for (item in items) {
            updateLockState(showcaseId, item, mastery)
        }
    }

    /**
     * An overload that takes a list under the singular name; it does the same as updateLockStates.
     */
    fun updateLockState(showcaseId: Long, items: List<UnlockableItem<*>>?) = updateLockStates(showcaseId, items)

    fun updateLockState(showcase: Showcase, item: UnlockableItem<*>) = updateLockState(showcase.id, item)

    fun updateLockState(showcaseId: Long, item: UnlockableItem<*>) =
        updateLockState(showcaseId, item, MasteryService(context).getCompetencyMasteryStatuses(showcaseId))

    private fun updateLockState(showcaseId: Long, item: UnlockableItem<*>, mastery: LongSparseArray<MasteryClassification>) {
        // The recorded-unlock check comes first, so preconditions are evaluated, and an unlock
        // sent, only while an item is still gated.
        var unlocked = !hasPreconditions(item) || isRecordedUnlocked(showcaseId, item)
        // the first time the preconditions of a gated item hold, the unlock is stored and sent
        if (!unlocked && arePreconditionsMet(showcaseId, item, mastery)) {
            PMTrackUtils.unlockEntity(context, showcaseId, item.id, item.unlockableType)
            unlocked = true
        }
        // Reviewed needs both the unlock and a lifted lock, so an item whose preconditions hold
        // but whose lock date is still ahead stays closed.
        item.setReviewed(unlocked && isLockLifted(showcaseId, item))
    }

    /** Marks each precondition of the item done or not, from the stored progress. */
    fun prepareQuizPreconditions(showcaseId: Long, item: UnlockableItem<*>, mastery: LongSparseArray<MasteryClassification>) {
        // The store is null when the loaded store belongs to another showcase; entity
        // preconditions then rely on recorded completions alone.
        val store = storeFor(showcaseId)
        item.precondition?.quizzes?.forEach { it.done = isDone(showcaseId, it, mastery, store) }
    }

    /**
     * Unlocks the items whose preconditions name the entity of this type and id and now hold.
     * @return the newly unlocked items, in [PendingChanges.pendingEvents].
     */
    fun collectUnlockItems(type: ContentType, showcaseId: Long, id: Long): PendingChanges =
        collectUnlockItems(showcaseId) { names(it, type, id) }

    /**
     * After a session of the quiz: unlocks the items gated by the quiz or by a competency its
     * questions train.
     */
    fun unlockForActivity(showcaseId: Long, quiz: Quiz, score: Int, failedAwardTypes: Set<AwardType>?): PendingChanges {
        // Every competency that any question is tagged with counts: a quiz whose questions carry
        // categories 3 and 7 triggers items gated by the quiz, by competency 3 or by competency 7.
        val competencies = quiz.questions.orEmpty().flatMap { it.categories.orEmpty() }.toSet()
        // Awards are granted after the unlocks and added to the same PendingChanges.
        return collectUnlockItems(showcaseId) { it.quizId == quiz.id || it.competencyId in competencies }.also { grantAwards(showcaseId, quiz, score, failedAwardTypes.orEmpty(), it) }
    }

    /**
     * The quiz's awards this session earns, not earned before: stored as earned, sent, and listed in
     * [PendingChanges.pendingItems]. Discipline (days in a row) is not judged here.
     */
    private fun grantAwards(showcaseId: Long, quiz: Quiz, score: Int, failed: Set<AwardType>, changes: PendingChanges) {
        val service = EarnedAwardService(context)
        // Earned awards are read once, before the loop, so each award is checked against what was
        // earned before this session.
        val earned = service.getEarnedAwards(showcaseId, quiz.id, false)
        val granted = DualKeyTable<Long, Long, EarnedAward>()
        for (award in quiz.awards.orEmpty()) {
            // A missing sourceValue becomes 0.0, which any score meets for a Knowledge award.
            val parameter = award.sourceValue ?: 0.0
            // The checks short-circuit, so the lookups for each type run only for awards that the
            // quiz satisfies, that did not fail this session and that were not earned yet.
            val earns = award.isSatisfiedBy(quiz) && award.awardType !in failed && !earned.contains(quiz.id, award.id) && when (award.awardType) {
                AwardType.Knowledge -> score >= parameter
                AwardType.Effort -> CoachingSessionStore(context).getResultStat(showcaseId, quiz.id).completeSessions >= parameter
                // For a Competency award the parameter is a competency id: a sourceValue of 42.0
                // needs competency 42 to be Mastered.
                AwardType.Competency -> MasteryService(context).getCompetencyMasteryStatuses(showcaseId)[parameter.toLong()] == MasteryClassification.Mastered
                AwardType.BeatTheClock, AwardType.SuddenDeath -> true
                else -> false
            }
            if (!earns) continue
            // One date serves the sent unlock, the stored record and the award shown, so all three
            // agree.
            val date = Date()
            PMTrackUtils.unlockAward(context, showcaseId, quiz.id, award.id, date)
            granted.put(quiz.id, award.id, EarnedAward(award.id, quiz.id, showcaseId, date))
            award.seen = true
            award.awardDate = date
            changes.pendingItems.add(award)
        }
        if (granted.size() > 0) service.applyAwards(showcaseId, quiz.id, granted, false)
    }

    private fun collectUnlockItems(showcaseId: Long, gatedBy: (Precondition) -> Boolean): PendingChanges {
        val changes = PendingChanges()
        // Without a store for this showcase there is nothing to scan, and an empty PendingChanges
        // is returned.
        val store = storeFor(showcaseId) ?: return changes
        val mastery = MasteryService(context).getCompetencyMasteryStatuses(showcaseId)
        val items: List<UnlockableItem<*>> = store.quizzes + store.courses + store.primers + store.checklists + store.flashcardDecks + store.resources
        for (item in items) {
            val preconditions = item.precondition?.quizzes ?: continue
            // An item is considered only when at least one of its preconditions names the trigger
            // and it has no recorded unlock, so each item is reported only once.
            if (preconditions.none(gatedBy) || isRecordedUnlocked(showcaseId, item)) continue
            if (arePreconditionsMet(showcaseId, item, mastery)) {
                PMTrackUtils.unlockEntity(context, showcaseId, item.id, item.unlockableType)
                // The preconditions now hold, so only the lock decides whether the item opens.
                item.setReviewed(isLockLifted(showcaseId, item))
                changes.pendingEvents.add(item)
            }
        }
        return changes
    }

    private fun storeFor(showcaseId: Long): ShowcaseStore? =
        ShowcaseStore.getInstance(context)?.takeIf { it.showcaseId == showcaseId }

    private fun hasPreconditions(item: UnlockableItem<*>) = !item.precondition?.quizzes.isNullOrEmpty()

    private fun arePreconditionsMet(showcaseId: Long, item: UnlockableItem<*>, mastery: LongSparseArray<MasteryClassification>): Boolean {
        val precondition = item.precondition ?: return true
        val quizzes = precondition.quizzes
        if (quizzes.isNullOrEmpty()) return true
        prepareQuizPreconditions(showcaseId, item, mastery)
        // Any operator other than And means any: with three preconditions of which one is done,
        // And gives false and Or gives true.
        return if (precondition.getOperator() == PreconditionOperator.And) quizzes.all { it.done } else quizzes.any { it.done }
    }

    /**
     * A lock holds until its lock date has passed or its code is entered. An entered code is recorded as
     * an unlock, which for an item with no preconditions only the code makes.
     */
    private fun isLockLifted(showcaseId: Long, item: UnlockableItem<*>): Boolean {
        if (!item.isLocked) return true
        if (!item.lockCode.isNullOrEmpty() && !hasPreconditions(item) && isRecordedUnlocked(showcaseId, item)) return true
        val lockDate = item.localLockDate ?: return false
        // A lock date equal to now already counts as passed. A locked item with no lock date and
        // no code unlock stays locked.
        return !lockDate.after(Date())
    }

    private fun isRecordedUnlocked(showcaseId: Long, item: UnlockableItem<*>): Boolean =
        UnlockedItemService(context).existsForShowcase(showcaseId, item.id)

    private fun isDone(showcaseId: Long, precondition: Precondition, mastery: LongSparseArray<MasteryClassification>, store: ShowcaseStore?): Boolean {
        val quizId = precondition.quizId
        when (precondition.metric) {
            PreconditionMetric.CompletedSessions, PreconditionMetric.SingleSessionScore, PreconditionMetric.TotalScore -> {
                // Score and session metrics need a quiz; without one, the precondition is never
                // done.
                if (quizId == null) return false
                val stat = CoachingSessionStore(context).getResultStat(showcaseId, quizId)
                return when (precondition.metric) {
                    // Missing thresholds default to one session and a score of 0; for example,
                    // sessions 3 with only 2 completed sessions is not yet done.
                    PreconditionMetric.CompletedSessions -> stat.completeSessions >= (precondition.sessions ?: 1)
                    // Both score metrics also need at least one completed session, so even a
                    // default score of 0 is not met by a quiz never finished.
                    PreconditionMetric.SingleSessionScore -> stat.completeSessions > 0 && stat.singleSessionScore >= (precondition.score ?: 0)
                    else -> stat.completeSessions > 0 && stat.totalScore >= (precondition.score ?: 0)
                }
            }
            PreconditionMetric.MasteryClassification -> {
                val competencyId = precondition.competencyId ?: return false
                // Without a required classification, the competency must be Mastered; a competency
                // with no status never matches.
                return mastery[competencyId] == (precondition.masteryClassification ?: MasteryClassification.Mastered)
            }
            else -> {
                // an entity precondition: the named item has been completed
                val completed = PreconditionCompletedService(context)
                // The first id that is set decides, checked in the order course, primer, flashcard
                // deck, checklist, resource, quiz. The item counts as done when the store marks it
                // completed or a completion is recorded for it.
                precondition.courseId?.let { return store?.getCourse(it)?.isCompleted == true || completed.isItemUnlocked(showcaseId, it, UnlockableItemType.Course) }
                precondition.primerId?.let { return store?.getPrimer(it)?.isCompleted == true || completed.isItemUnlocked(showcaseId, it, UnlockableItemType.Primer) }
                precondition.flashcardDeckId?.let { return store?.getFlashcardDeck(it)?.isCompleted == true || completed.isItemUnlocked(showcaseId, it, UnlockableItemType.Flashcard) }
                precondition.checklistId?.let { return store?.getChecklist(it)?.isCompleted == true || completed.isItemUnlocked(showcaseId, it, UnlockableItemType.Checklist) }
                precondition.resourceId?.let { return store?.getResource(it)?.isCompleted == true || completed.isItemUnlocked(showcaseId, it, UnlockableItemType.Resource) }
                quizId?.let { return store?.getQuiz(it)?.isCompleted == true || completed.isItemUnlocked(showcaseId, it, UnlockableItemType.Quiz) }
                return false
            }
        }
    }

    private fun names(precondition: Precondition, type: ContentType, id: Long): Boolean = when (type) {
        // One number is matched against both the quiz id and the competency id.
        ContentType.ACTIVITY_OR_COMPETENCY -> precondition.quizId == id || precondition.competencyId == id
        ContentType.COURSE -> precondition.courseId == id
        ContentType.PRIMER -> precondition.primerId == id
        ContentType.RESOURCE -> precondition.resourceId == id
        ContentType.FLASHCARD -> precondition.flashcardDeckId == id
        ContentType.CHECKLIST -> precondition.checklistId == id
    }
}
