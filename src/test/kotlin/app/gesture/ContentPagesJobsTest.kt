/*
 * Plays a primer's script pages under Robolectric. The home's primer tile opens the primers menu,
 * and the first row of its list opens the primer view. Local helpers find a TextView by its exact
 * text and climb from it to the item's container, then take the single ActionTouchLayout inside
 * it, which receives the taps. The last tap must start an external viewing activity, read back
 * from the activity's shadow.
 */
package app.gesture

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.primer.MenuPrimersDialogFragment
import app.primer.PrimerListFragment
import app.primer.PrimerViewFragment
import com.swissvbs.asco.reinforce.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testsupport.Home
import testsupport.Taps
import testsupport.Ui

/** A primer's content pages play: a tap runs an item's script; a tap on the item linked to a resource opens the resource. */
@RunWith(RobolectricTestRunner::class)
class ContentPagesJobsTest {
    @Test fun pagePlaysAndItsLinkOpens() {
        val activity = Home.start(media = true, partial = true)
        val home = activity.findViewById<ViewGroup>(R.id.homepage_list_item_container)
        (0 until home.childCount).map { home.getChildAt(it) }.first { it.findViewById<View>(R.id.primer_in_progress_text) != null }.performClick()
        ShadowLooper.idleMainLooper()
        val menu = activity.supportFragmentManager.findFragmentByTag("primers") as MenuPrimersDialogFragment
        Taps.row((menu.childFragmentManager.fragments.last() as PrimerListFragment).recyclerView, 0)
        val primer = menu.childFragmentManager.fragments.last() as PrimerViewFragment
        fun text(t: String) = Ui.views(primer.requireView()).filterIsInstance<TextView>().firstOrNull { it.text.toString() == t }
        // Climbing stops at the first ancestor that is an ActionTouchLayout or sits directly in a
        // ScriptPageView; single() then fails if that subtree holds none or several.
        fun link(t: String) = Ui.views(generateSequence(text(t) as View?) { it.parent as? View }.first { it is ActionTouchLayout || it.parent is ScriptPageView })
            .filterIsInstance<ActionTouchLayout>().single()

        // the first page's tap script sets the text of the item it names
        Taps.tap(link("Tap to check."))
        assertTrue(text("Outcomes first.") != null)

        // A left swipe moves the pager to the second page, where the linked item is.
        Taps.swipeLeft(primer.requireView().findViewById<ViewPager>(R.id.pager))
        Taps.tap(link("See the product photo."))
        // nextStartedActivity yields the next intent the shadow recorded, which is the one the tap
        // sent.
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        // The data string is also the failure message, so a wrong URI shows in the report.
        assertTrue(viewer.data.toString(), viewer.data.toString().endsWith("picture.png"))
    }
}
