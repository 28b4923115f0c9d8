/*
 * Drives the real home screen: it waits for the home tiles, clicks the one that contains the text
 * Checklists, and then works inside the BaseMenuDialogFragment tagged checklists, whose child
 * fragment manager holds each screen that is opened. Local helpers open a row by its title and
 * return the newest child view, read the completion progress text, and tick an item by clicking
 * the parent of its label. The linked item passes through a lock code dialog on the activity and a
 * PDF fragment before the kept tick is checked.
 */
package app.checklist

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.activity.BaseMenuDialogFragment
import app.checklist.locked.ChecklistLockedFragment
import app.checklist.locked.ChecklistViewFragment
import com.swissvbs.asco.reinforce.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.Home
import testsupport.Ui

/** The home screen's checklists row: items ticked and kept when the checklist is opened again, a linked item opens, a locked checklist. */
@RunWith(RobolectricTestRunner::class)
class ChecklistJobsTest {

    @Test
    fun itemsAreTickedAndKeptALinkedItemOpensALockedChecklistShowsItsLock() {
        val activity = Home.start()
        // The tiles are added after the activity starts, so the container is awaited before it is
        // read.
        Ui.waitFor { activity.findViewById<View>(R.id.homepage_list_item_container) != null }
        val tiles = activity.findViewById<LinearLayout>(R.id.homepage_list_item_container)
        (0 until tiles.childCount).map { tiles.getChildAt(it) }.first { Ui.find(it, "Checklists") != null }.performClick()
        Ui.idle()
        val menu = activity.supportFragmentManager.findFragmentByTag("checklists") as BaseMenuDialogFragment
        val list = menu.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The newest fragment of that type; last throws if none is shown.
        fun <T> shown(type: Class<T>) = menu.childFragmentManager.fragments.filterIsInstance(type).last()
        // The screen just opened is the newest child fragment, and its view is null if that view
        // has not been created.
        fun open(title: String): View? { Ui.tapRow(list, Ui.rowOf(list, title)); return menu.childFragmentManager.fragments.last().view }
        fun progress(view: View) = view.findViewById<TextView>(R.id.completionProgressText).text.toString()
        // The label sits inside the clickable row, so the click goes to its parent; idling lets
        // the click's work run before the next check.
        fun tick(view: View, item: String) { (Ui.find(view, item)!!.parent as View).performClick(); Ui.idle() }

        var checklist = open("First call checklist")!!
        assertEquals("0 of 3 items completed", progress(checklist))
        tick(checklist, "Prepare three questions")
        assertEquals("1 of 3 items completed", progress(checklist))

        // a linked item opens its resource (locked by a code): the guide downloads and shows
        tick(checklist, "Read the product guide")
        // The code dialog is added to the activity's fragment manager, not the menu's.
        val code = activity.supportFragmentManager.fragments.last() as DialogFragment
        code.requireView().findViewById<EditText>(R.id.lock_code_input).setText("1357")
        // The dialog has its own window, so the unlock button is found in that window's decor view
        // by its text.
        Ui.click(code.requireDialog().window!!.decorView, activity.getString(R.string.unlock))
        // The guide opens only after its download, so the PDF fragment is awaited.
        Ui.waitFor { activity.supportFragmentManager.findFragmentByTag("resource_pdf") != null }
        (activity.supportFragmentManager.findFragmentByTag("resource_pdf") as DialogFragment).dismiss()
        Ui.idle()

        // back on the checklist, and closed and opened again, the tick made before is still there
        fun ticked(view: View) = (Ui.find(view, "Prepare three questions")!!.parent as View).findViewById<View>(R.id.selectedIcon).visibility
        // After the PDF is dismissed, the checklist view fragment is shown again.
        assertEquals(View.VISIBLE, ticked(shown(ChecklistViewFragment::class.java).requireView()))
        // Popping the menu's back stack returns from the checklist to the list.
        menu.popBackStack(); Ui.idle()
        checklist = open("First call checklist")!!
        assertEquals(View.VISIBLE, ticked(checklist))
        assertEquals("1 of 3 items completed", progress(checklist))

        menu.popBackStack(); Ui.idle()
        // The returned view is not used: the locked screen is checked through shown instead.
        open("After the call")
        assertNotNull(shown(ChecklistLockedFragment::class.java).view)
    }
}
