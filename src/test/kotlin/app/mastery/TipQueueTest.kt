/*
 * Drives TipQueueUtils against showcase JSON written to the file the store reads. showcase()
 * writes a showcase with an enabled tip schedule, clears the ShowcaseStore cache and selects it,
 * so each call starts from the new file; recalculate rebuilds the queue from the store's showcase.
 * Shown tips are recorded through TipShownService and mastery levels through
 * CompetencyMasteryCache before recalculate, since the queue is built from both. The queue is
 * reloaded after each change to check its order, its dates and the separation between showcases.
 */
package app.mastery

import android.content.Context
import app.actions.ShowcaseStore
import app.competency.unlock.CompetencyMasteryCache
import app.showcase.download2.TipShownService
import com.pelneria.android.surge9.common.model.constant.MasteryClassification
import file.provider.FileProviderHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

/**
 * The tip-queue rules: the first onboarding tip waits to be shown at once; scheduled tips take the
 * schedule's coming dates in the order: tips on competencies not mastered, undetermined, tips on none, mastered; a forced tip keeps its own
 * date (one whose date has passed counts as shown); a shown or inactive tip is never queued; each
 * showcase has its own queue.
 */
@RunWith(RobolectricTestRunner::class)
class TipQueueTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun showcase(id: Long, tips: String): ShowcaseStore {
        // The parent directory is created first, so writeText has somewhere to write.
        FileProviderHelper.getShowcaseJSONFile(context, id).apply { parentFile!!.mkdirs() }.writeText("""{"id":$id,"title":"S$id",
            "tipSchedule":{"enabled":true,"timeRoutinDate":"2024-01-01T09:00:00.000","numberOfWeeks":1,"1":["1"],"2":["1"],"3":["1"],"4":["1"],"5":["1"],"6":["1"],"7":["1"]},
            "tips":[$tips]}""")
        // Clearing before selecting makes the store read the file just written rather than a
        // cached showcase.
        ShowcaseStore.clearCache()
        ShowcaseStore.selectShowcase(context, id)
        return ShowcaseStore.getInstance(context)!!
    }

    private fun recalculate(store: ShowcaseStore) = TipQueueUtils.recalculateTipQueue(context, store.showcase, ShowcaseTips(store.showcase))

    @Test
    fun queueRules() {
        val store = showcase(7, """
            {"id":1,"name":"Welcome","active":true,"onboarding":true},
            {"id":2,"name":"Welcome too","active":true,"onboarding":true},
            {"id":3,"name":"Forced later","active":true,"isForcedSchedule":true,"presentationDate":"2030-01-01T09:00:00.000"},
            {"id":4,"name":"Forced before","active":true,"isForcedSchedule":true,"presentationDate":"2020-01-01T09:00:00.000"},
            {"id":5,"name":"Plain","active":true},
            {"id":6,"name":"Not mastered","active":true,"categories":[1201]},
            {"id":10,"name":"Undetermined","active":true,"categories":[1202]},
            {"id":11,"name":"Mastered","active":true,"categories":[1203]},
            {"id":7,"name":"Inactive","active":false},
            {"id":8,"name":"Seen","active":true}""")
        // Tip 8 is marked shown before the queue is built, so it never enters it.
        TipShownService(context).markShown(7, 8, Date())
        // Mastery is stored per category id as the classification's ordinal, one entry for each of
        // the three categorised tips.
        CompetencyMasteryCache(context, 7).edit().editor.apply {
            putInt("1201", MasteryClassification.NotMastered.ordinal); putInt("1202", MasteryClassification.Undetermined.ordinal); putInt("1203", MasteryClassification.Mastered.ordinal)
        }.apply()
        recalculate(store)

        var queue = TipQueueUtils.loadQueue(context, 7)!!
        // Of the two onboarding tips only tip 1 waits as the onboarding tip; tip 2 appears nowhere
        // in the queue.
        assertEquals(1L, queue.onboardingTipId)
        // Order follows mastery: 6 not mastered, 10 undetermined, 5 with no category, 11 mastered,
        // then forced tip 3 on its own later date; tips 4, 7 and 8 are left out.
        assertEquals(listOf(6L, 10L, 5L, 11L, 3L), queue.queuedTips.map { it.tipId })
        assertEquals(listOf(false, false, false, false, true), queue.queuedTips.map { it.isForced })
        // The queue equals itself sorted by date, so it is kept in date order.
        assertEquals(queue.queuedTips.sortedBy { it.presentationDate }, queue.queuedTips)
        assertTrue(queue.queuedTips[0].presentationDate > Date())
        // Tip 4's forced date has passed, so recalculating records it as shown alongside tip 8.
        assertEquals(setOf(4L, 8L), TipShownService(context).getShownTips(7).map { it.tip.id }.toSet())

        // once the first tip is shown, the next takes its date
        val firstDate = queue.queuedTips[0].presentationDate
        // Marking tip 6 shown and recalculating moves each remaining scheduled tip up one date.
        TipShownService(context).markShown(7, 6, Date())
        recalculate(store)
        queue = TipQueueUtils.loadQueue(context, 7)!!
        assertEquals(listOf(10L, 5L, 11L, 3L), queue.queuedTips.map { it.tipId })
        // Tip 10 takes over the date that tip 6 had.
        assertEquals(firstDate, queue.queuedTips[0].presentationDate)

        // another showcase has its own queue; clearing it leaves this one
        recalculate(showcase(8, """{"id":9,"name":"Other","active":true}"""))
        // Showcase 8, now selected with one tip, gets a queue of its own holding only tip 9.
        assertEquals(listOf(9L), TipQueueUtils.loadQueue(context, 8)!!.queuedTips.map { it.tipId })
        TipQueueUtils.clearShowcaseTipData(context, 8)
        // After clearing, loadQueue gives null for showcase 8, while showcase 7's queue is
        // unchanged.
        assertNull(TipQueueUtils.loadQueue(context, 8))
        assertEquals(listOf(10L, 5L, 11L, 3L), TipQueueUtils.loadQueue(context, 7)!!.queuedTips.map { it.tipId })
    }
}
