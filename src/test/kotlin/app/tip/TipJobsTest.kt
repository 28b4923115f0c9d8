/*
 * Starts the home screen, runs the tip queue rebuild directly, and tells the home screen the tip
 * is ready. It then checks the day's tip row, opens the tip dialog, and follows its neutral button
 * to the past tips. Finally it shows the notification of a tip scheduled for a later day. The jobs
 * are driven directly, so every step happens in a fixed order on the test thread.
 */
package app.tip

import android.app.NotificationManager
import android.app.job.JobScheduler
import com.pelneria.android.surge9.app.service.job.TipScheduleTaskService
import org.robolectric.Shadows.shadowOf
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.pelneria.android.surge9.app.controller.tip.TipDialogFragment
import com.pelneria.android.surge9.app.service.RecalculateTipQueueIntentService
import com.swissvbs.asco.reinforce.R
import app.mastery.TipViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.Home
import testsupport.Ui

/** The tip queue rebuilt for the downloaded showcase gives the day's tip on the home screen; it opens, with the past tips. */
@RunWith(RobolectricTestRunner::class)
class TipJobsTest {

    @Test
    fun theDaysTipShowsOnHomeAndOpensWithThePastTips() {
        val activity = Home.start()
        Ui.waitFor { activity.findViewById<View>(R.id.homepage_list_item_container) != null }
        // the job the home screen enqueued: it rebuilds the tip queue, then the home screen reads it
        val service = Robolectric.buildService(RecalculateTipQueueIntentService::class.java).create().get()
        // onHandleWork is looked up on the service class itself and made accessible. It can then
        // be invoked directly and synchronously, with an empty Intent, instead of waiting for the
        // job to be dispatched.
        RecalculateTipQueueIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }.invoke(service, Intent())
        TipViewModel.notifyTipReady(activity)
        Ui.idle()

        val row = activity.findViewById<View>(R.id.dailyTipRow)
        assertEquals(View.VISIBLE, row.visibility)
        assertEquals("Smile", activity.findViewById<TextView>(R.id.dailyTipSummary).text.toString())
        row.performClick()
        Ui.idle()
        val tip = activity.supportFragmentManager.findFragmentByTag(TipDialogFragment.TAG) as DialogFragment
        val dialog = tip.requireDialog() as AlertDialog
        assertNotNull(Ui.find(dialog.window!!.decorView, "Smile when you dial; it can be heard."))
        // The neutral button leads from the tip to the past tips dialog.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        Ui.idle()
        val past = activity.supportFragmentManager.findFragmentByTag("past_tips") as DialogFragment
        lateinit var tips: RecyclerView
        // Polls until the "favorite" child fragment has a list with rows, and keeps that list in
        // tips. Any null along the chain counts as not yet, since the chain equals true only when
        // rows exist.
        Ui.waitFor { past.childFragmentManager.findFragmentByTag("favorite")?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.also { tips = it }?.let { it.childCount > 0 } == true }
        // the past tips: the tip just shown
        assertEquals(listOf("Smile" to "Onboarding"), (0 until tips.childCount).map { tips.getChildAt(it) }.map { it.findViewById<TextView>(R.id.title).text.toString() to it.findViewById<TextView>(R.id.subtitle).text.toString() })

        // the forced tip of a later day waits as a job; when it runs, its notification shows
        val job = activity.getSystemService(JobScheduler::class.java).allPendingJobs.single { it.extras.getString("tipId") == "1103" }
        // Calls the job's notification step directly with the job's queue id. The tip id is passed
        // as the number 1103, while the job stores it as the string "1103".
        TipScheduleTaskService.showTipNotification(activity, job.extras.getString("queueId"), 1103L)
        val shown = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Block time for follow-ups.", shadowOf(shown).contentText.toString())
    }
}
