/*
 * Checks locked content on top of the QuizScreens helpers, whose home and fm fields the test sets
 * before use. enterCode types into the single open lock code dialog and clicks its unlock button.
 * openPrimer goes from the home's primer tile to the named primer and asserts that no code dialog
 * is left. The test opens a code-locked primer twice and follows a link to a date-locked quiz. It
 * then opens a code-locked quiz twice, runs the scheduled lock-date job and reads the posted
 * notification.
 */
package app.lock

import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.coaching.quiz.ui.QuizDetailsFragment
import app.gesture.ActionTouchLayout
import app.gesture.ScriptPageView
import app.primer.MenuPrimersDialogFragment
import app.primer.PrimerListFragment
import app.primer.PrimerViewFragment
import app.schedule.LockDateScheduler
import com.swissvbs.asco.reinforce.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.Home
import testsupport.Jobs
import testsupport.QuizScreens
import testsupport.Taps
import testsupport.Ui

/** Locked content of showcase 101: a primer and a quiz opened with their codes stay open; a dated quiz is told once and announced by its job. */
@RunWith(RobolectricTestRunner::class)
class LockTest : QuizScreens() {
    private fun enterCode(code: String) {
        // single() fails unless exactly one code dialog is open.
        val dialog = Ui.dialogs(home).filterIsInstance<LockCodeDialog>().single()
        Ui.dialogView(dialog).findViewById<EditText>(R.id.lock_code_input).setText(code)
        Ui.click(Ui.dialogView(dialog), home.getText(R.string.unlock))
    }
    /**
     * Dismisses every open dialog and idles, so the next step starts from the bare home screen.
     */
    private fun closeMenus() = Ui.dialogs(home).forEach { it.dismiss() }.also { Ui.idle() }

    /** The home's primers row, then the primer "Proof points" in the list; its code only the first time. */
    private fun openPrimer(code: String?): PrimerViewFragment {
        val rows = home.findViewById<ViewGroup>(R.id.homepage_list_item_container)
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.findViewById<View>(R.id.primer_in_progress_text) != null }.performClick()
        Ui.idle()
        val menu = fm.findFragmentByTag("primers") as MenuPrimersDialogFragment
        val list = (menu.childFragmentManager.fragments.last() as PrimerListFragment).recyclerView
        Taps.row(list, Ui.rowOf(list, "Proof points"))
        // With a null code nothing is typed; either way, the check below requires that no code
        // dialog is left open.
        code?.let(::enterCode)
        assertTrue(Ui.dialogs(home).none { it is LockCodeDialog })
        return menu.childFragmentManager.fragments.last() as PrimerViewFragment
    }

    @Test
    fun codesKeepItemsOpenAndLockDateIsToldOnce() {
        // home and fm are set before any helper reads them.
        home = Home.start(media = true, partial = true)
        fm = home.supportFragmentManager
        // Waits for loading to finish, so the home rows and lock data are in place.
        Jobs.until { home.loadIsFinished }
        openPrimer("2468")
        closeMenus()
        // This second opening passes no code, so it only succeeds if the first unlock was kept.
        val primer = openPrimer(null)

        // the primer's page links to quiz 303, not open before 2030: one dialog tells its date
        val item = generateSequence(Ui.find(primer.requireView(), "Take the knowledge check.")) { it.parent as? View }.first { it is ActionTouchLayout || it.parent is ScriptPageView }
        Taps.tap(Ui.views(item).filterIsInstance<ActionTouchLayout>().single())
        // Exactly one date dialog for the one tap.
        assertEquals(1, Ui.dialogs(home).count { it is LockDateDialog })
        closeMenus()

        // the quiz behind code 1234: the code opens it, and the next visit needs none
        open(home, "Speed challenge")
        enterCode("1234")
        waitFor("details") { find<QuizDetailsFragment>(fm)?.view != null }
        closeMenus()
        // The second visit enters no code; the details must open all the same.
        open(home, "Speed challenge")
        waitFor("details") { find<QuizDetailsFragment>(fm)?.view != null }
        assertTrue(Ui.dialogs(home).none { it is LockCodeDialog })

        // Quiz 303 unlocks on 2030-01-01 and asks for a push: the sync scheduled its job.
        val jobId = LockDateScheduler(home).getJobIds(101L)!!.single()
        // Running the job directly posts its notification now, without waiting for its scheduled
        // time.
        Jobs.start(jobId)
        // single() requires exactly one posted notification.
        val notification = shadowOf(home.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The expected text is message_b059 formatted with the quiz title.
        assertEquals(home.getString(R.string.message_b059, "Knowledge check"),
            notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }
}
