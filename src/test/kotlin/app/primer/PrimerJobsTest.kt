/*
 * Opens a primer from the home screen, pages through it and acknowledges it, then checks that it
 * is stored as completed. The helper find walks a view tree depth first to locate a button by its
 * text. After each tap the main looper is idled, so posted fragment transactions and clicks have
 * run before the next fragment manager lookup.
 */
package app.primer

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.activity.BaseModalDialogFragment
import app.cache.service.PreconditionCompletedService
import com.pelneria.android.surge9.common.model.constant.UnlockableItemType
import com.swissvbs.asco.reinforce.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testsupport.Home
import testsupport.Taps

/** A primer opened from home, read through and acknowledged, counts as completed. */
@RunWith(RobolectricTestRunner::class)
class PrimerJobsTest {
    /**
     * Searches depth first. A matching Button returns itself, a ViewGroup returns the first match
     * among its children in child order, and any other view, or no match anywhere, gives null.
     */
    private fun find(v: View, text: String): View? = if (v is Button && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    @Test fun primerReadThroughAndAcknowledged() {
        val activity = Home.start(media = true, partial = true)
        // The tile tapped next is the first home child whose view tree contains the in-progress
        // label, so the order of the tiles does not matter.
        val home = activity.findViewById<ViewGroup>(R.id.homepage_list_item_container)
        (0 until home.childCount).map { home.getChildAt(it) }.first { it.findViewById<View>(R.id.primer_in_progress_text) != null }.performClick()
        ShadowLooper.idleMainLooper()
        val menu = activity.supportFragmentManager.findFragmentByTag("primers") as MenuPrimersDialogFragment
        Taps.row((menu.childFragmentManager.fragments.last() as PrimerListFragment).recyclerView, 0)
        val primer = menu.childFragmentManager.fragments.last() as PrimerViewFragment
        val label = primer.requireView().findViewById<TextView>(R.id.primerProgressBarLabel)
        val pager = primer.requireView().findViewById<ViewPager>(R.id.pager)
        // The label shows page one of two before the swipe, so a single left swipe reaches the
        // last page, index 1.
        assertEquals("1 of 2", label.text.toString())
        Taps.swipeLeft(pager)
        assertEquals(1, pager.currentItem)

        // going back after the last page asks for the acknowledgement; acknowledging leaves the primer completed
        menu.dialog!!.onBackPressed()
        ShadowLooper.idleMainLooper()
        val ack = menu.childFragmentManager.fragments.last() as BaseModalDialogFragment
        find(ack.requireView(), activity.getString(R.string.acknowledge))!!.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(menu.childFragmentManager.fragments.last() is PrimerListFragment)
        assertTrue(PreconditionCompletedService(activity).isItemUnlocked(101L, 801L, UnlockableItemType.Primer))
    }
}
