/*
 * setUp writes a showcase 7 file with one course, checklist, resource and quiz and three primers,
 * clears the ShowcaseStore cache and selects the showcase, so each test starts from a freshly read
 * store. Helpers attach an UnlockPrecondition to a stored primer, save an item as completed
 * through PreconditionCompletedService, and store a mastery classification's ordinal in
 * CompetencyMasteryCache. isOpen runs UnlockManager.updateLockStates on a single primer and takes
 * isReviewed as its open state. primer changes the store's own Primer objects and completions are
 * saved, so state builds up over the steps of a test.
 */
package app.competency.unlock

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.actions.ShowcaseStore
import app.cache.service.PreconditionCompletedService
import app.course.model.ContentType
import app.course.model.Primer
import app.quiz.model.Precondition
import com.pelneria.android.surge9.common.model.constant.MasteryClassification
import com.pelneria.android.surge9.common.model.constant.UnlockableItemType
import com.pelneria.android.surge9.propertymanager.model.entity.PreconditionItemCompletedStatus
import com.pelneria.android.surge9.script.data.constant.PreconditionMetric
import com.pelneria.android.surge9.script.data.constant.PreconditionOperator
import com.pelneria.android.surge9.script.data.model.quiz.UnlockPrecondition
import file.provider.FileProviderHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/**
 * The unlock rules: an item opens when its preconditions hold (And: all of them, Or: any) against
 * the stored progress, and a lock stays until its lock date has passed.
 */
@RunWith(RobolectricTestRunner::class)
class UnlockManagerTest {

    /**
     * Matches the id written into the showcase JSON below.
     */
    private val showcaseId = 7L
    private lateinit var context: Context
    private lateinit var store: ShowcaseStore

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        val file = FileProviderHelper.getShowcaseJSONFile(context, showcaseId)
        file.parentFile!!.mkdirs()
        file.writeText("""{"id":7,"title":"Sales","courses":[{"id":11,"title":"Basics","active":true}],
            "checklists":[{"id":51,"title":"Opening","active":true}],"resources":[{"id":81,"title":"Guide","active":true}],
            "quizzes":[{"id":41,"title":"Check","active":true}],
            "primers":[{"id":21,"title":"A","active":true},{"id":22,"title":"B","active":true},{"id":23,"title":"C","active":true}]}""")
        // Clearing first makes the selection read the file just written rather than a showcase
        // cached by an earlier test.
        ShowcaseStore.clearCache()
        ShowcaseStore.selectShowcase(context, showcaseId)
        store = ShowcaseStore.getInstance(context)!!
    }

    /**
     * Each call sets only the ids given; the others stay null.
     */
    private fun entity(course: Long? = null, checklist: Long? = null, resource: Long? = null, quiz: Long? = null) =
        Precondition().apply { courseId = course; checklistId = checklist; resourceId = resource; quizId = quiz }

    private fun mastery(competency: Long, required: MasteryClassification) = Precondition().apply {
        metric = PreconditionMetric.MasteryClassification; competencyId = competency; masteryClassification = required
    }

    /**
     * Replaces the stored primer's precondition; conditions of every kind go into the list named
     * quizzes.
     */
    private fun primer(id: Long, operator: PreconditionOperator, vararg conditions: Precondition): Primer =
        store.getPrimer(id)!!.apply {
            precondition = UnlockPrecondition().apply { this.operator = operator; quizzes = arrayListOf(*conditions) }
        }

    private fun complete(id: Long, type: UnlockableItemType) =
        PreconditionCompletedService(context).saveItem(showcaseId, PreconditionItemCompletedStatus(showcaseId, id, type), id)

    private fun setMastery(competency: Long, status: MasteryClassification) {
        // The classification is stored as its ordinal under the competency id as a string, so the
        // value depends on the enum's declaration order.
        val editor = CompetencyMasteryCache(context, showcaseId).edit().editor
        editor.putInt(competency.toString(), status.ordinal)
        // apply updates the in-memory preferences at once, so the next isOpen sees the new value.
        editor.apply()
    }

    private fun isOpen(item: Primer): Boolean {
        // Only the given item is updated, and isReviewed is read right after.
        UnlockManager(context).updateLockStates(showcaseId, listOf(item))
        return item.isReviewed
    }

    @Test
    fun operatorsCombineEntityPreconditions() {
        val both = primer(21, PreconditionOperator.And, entity(course = 11), entity(checklist = 51))
        val either = primer(22, PreconditionOperator.Or, entity(course = 11), entity(checklist = 51))
        val free = store.getPrimer(23)!!

        // Primer 23 has no precondition set, so it is open from the start.
        assertTrue(isOpen(free))
        assertFalse(isOpen(both))
        assertFalse(isOpen(either))

        complete(11, UnlockableItemType.Course)
        assertFalse(isOpen(both))
        // Or needs any one condition: the course alone opens either, while And still waits for the
        // checklist.
        assertTrue(isOpen(either))

        complete(51, UnlockableItemType.Checklist)
        assertTrue(isOpen(both))
    }

    @Test
    fun preconditionsAreMarkedDoneOneByOne() {
        val item = primer(21, PreconditionOperator.And, entity(resource = 81), entity(quiz = 41))
        complete(41, UnlockableItemType.Quiz)

        // The statuses come from MasteryService for the same showcase, which gives the mastery a
        // condition needs.
        UnlockManager(context).prepareQuizPreconditions(showcaseId, item, MasteryService(context).getCompetencyMasteryStatuses(showcaseId))

        // Done is set for each condition in list order: resource 81 was never completed, quiz 41
        // was.
        assertEquals(listOf(false, true), item.precondition!!.quizzes.map { it.done })
    }

    @Test
    fun masteryPreconditionNeedsTheStoredClassification() {
        val item = primer(21, PreconditionOperator.And, mastery(61, MasteryClassification.Mastered))

        // With no stored classification for 61, the mastery condition fails.
        assertFalse(isOpen(item))
        setMastery(61, MasteryClassification.NotMastered)
        // NotMastered does not meet a required Mastered.
        assertFalse(isOpen(item))
        setMastery(61, MasteryClassification.Mastered)
        assertTrue(isOpen(item))

        // once unlocked, the item stays unlocked when the mastery drops again
        setMastery(61, MasteryClassification.NotMastered)
        // The dropped mastery does not close the item again once it has been opened.
        assertTrue(isOpen(item))
    }

    @Test
    fun aLockHoldsUntilItsLockDate() {
        val item = primer(21, PreconditionOperator.Or, entity(course = 11))
        complete(11, UnlockableItemType.Course)
        item.locked = true
        item.lockCode = "1234"

        // The preconditions hold, but the item is locked with no lock date, so it stays closed.
        assertFalse(isOpen(item))
        // 2 * 24 * 3600 * 1000 = 172,800,000 ms, two days from now, so the lock still holds.
        item.lockDate = Date(System.currentTimeMillis() + 2 * 24 * 3600 * 1000L)
        assertFalse(isOpen(item))
        item.lockDate = Date(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L)
        // A lock date two days in the past lifts the lock.
        assertTrue(isOpen(item))

        // a passed lock date does not open an item whose preconditions do not hold
        val gated = primer(22, PreconditionOperator.And, entity(checklist = 51))
        gated.locked = true
        gated.lockDate = item.lockDate
        // The checklist 51 condition was never completed, so the passed lock date alone does not
        // open it.
        assertFalse(isOpen(gated))
    }

    @Test
    fun completingAnEntityReturnsWhatItUnlocked() {
        val both = primer(21, PreconditionOperator.And, entity(course = 11), entity(resource = 81))
        val either = primer(22, PreconditionOperator.Or, entity(course = 11), entity(checklist = 51))
        // Primer 23 waits only for checklist 51, which is never completed here, so it is never
        // reported.
        primer(23, PreconditionOperator.Or, entity(checklist = 51))
        val manager = UnlockManager(context)

        complete(11, UnlockableItemType.Course)
        assertEquals(listOf(either), manager.collectUnlockItems(ContentType.COURSE, showcaseId, 11).pendingEvents)
        // Collecting the unlock also marks the item open.
        assertTrue(either.isReviewed)

        complete(81, UnlockableItemType.Resource)
        // The resource completes And for both, since course 11 was already done.
        assertEquals(listOf(both), manager.collectUnlockItems(ContentType.RESOURCE, showcaseId, 81).pendingEvents)
        // an item is reported once
        assertTrue(manager.collectUnlockItems(ContentType.COURSE, showcaseId, 11).pendingEvents.isEmpty())
    }
}
