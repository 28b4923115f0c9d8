/*
 * Robolectric tests for two reminder jobs: the practice reminder turned on by a schedule switch,
 * and the inactivity reminder counted from when the app leaves the foreground. Each test moves the
 * app to the background through the ActivityManager shadow and a trim-memory call. It then fires
 * the scheduled JobService with Jobs.start, reads the notification that was posted, and checks
 * that the job is scheduled again. Cancelling the job and sending a time or timezone broadcast
 * must schedule it afresh. Deleting the showcase must remove the inactivity job.
 */
package com.pelneria.android.surge9.app.service.job

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.coaching.quiz.ui.QuizDetailsFragment
import app.coaching.quiz.ui.ScheduleFragment
import app.home.NotificationIds
import app.showcase.MyDeviceFragment
import androidx.recyclerview.widget.RecyclerView
import com.swissvbs.asco.reinforce.R
import com.pelneria.android.surge9.app.controller.ReinforceMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testsupport.Home
import testsupport.Jobs
import testsupport.Showcases
import testsupport.Ui

/** Reminders the app schedules and the system fires while the app is in the background. */
@RunWith(RobolectricTestRunner::class)
class RemindersTest {
    /**
     * A getter, so every use reads the current test's Application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Searches depth-first in child index order and returns the first view of the given type. A
     * view that is neither of that type nor a ViewGroup yields null.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    /** The app's process leaves the foreground, as the system reports it. */
    private fun toBackground() {
        // Lists the app's own process with IMPORTANCE_CACHED, the importance of a process no
        // longer in the foreground, so anything that asks the ActivityManager sees the app as
        // backgrounded.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            processName = app.packageName; importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED }))
        // TRIM_MEMORY_UI_HIDDEN is the callback the system sends when the app's UI leaves the
        // screen. It is the second way the system reports the move.
        app.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
    }

    @Test fun practiceReminder() {
        Home.download(Home.login())
        // the practice's details, opened as its notification opens them
        val home = Robolectric.buildActivity(ReinforceMainActivity::class.java, ReinforceMainActivity.createIntentWithExtras(app, 101L, 301L)).setup().get()
        // The details load asynchronously, so the test waits until a QuizDetailsFragment exists
        // with its view before clicking inside it.
        Jobs.until { Ui.fragments(home.supportFragmentManager).any { it is QuizDetailsFragment && it.view != null } }
        Ui.click(Ui.fragments(home.supportFragmentManager).first { it is QuizDetailsFragment }.requireView(), "Reinforcement schedule")
        val schedule = Ui.fragments(home.supportFragmentManager).filterIsInstance<ScheduleFragment>().single().requireView()
        // The first SwitchCompat on the schedule screen turns the reminder on. Idling the main
        // looper lets the scheduling that the click causes run before the job is looked up.
        find(schedule, SwitchCompat::class.java)!!.performClick()
        ShadowLooper.idleMainLooper()
        // NotificationIds derives the job id from showcase 101 and quiz 301. The notification is
        // later looked up under the same id.
        val jobId = NotificationIds.createRequestCodeBase1(101L, 301L)
        assertNotNull(Jobs.pending(jobId))

        toBackground()
        // Fires the reminder as the system would, with the extras it was scheduled with.
        Jobs.start(jobId)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(jobId)
        assertEquals(listOf("Dismiss", "View practice"), notification.actions.map { it.title.toString() })
        // After it fires, the same job id must be pending again for the next reminder.
        assertNotNull("the next reminder", Jobs.pending(jobId))

        // a changed clock schedules the reminder afresh
        app.getSystemService(android.app.job.JobScheduler::class.java).cancel(jobId)
        // setPackage limits the broadcast to this app's receivers. The job was cancelled just
        // before, so a pending job afterwards can only come from the time-change handling.
        app.sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED).setPackage(app.packageName))
        ShadowLooper.idleMainLooper()
        assertNotNull(Jobs.pending(jobId))
    }

    @Test fun inactivityReminder() {
        // The showcase is downloaded inside also, after the controller is built but before setup,
        // so the activity's creation already sees it.
        val home = Robolectric.buildActivity(ReinforceMainActivity::class.java).also { Showcases.download(Home.login(), 101L) }.setup()
        toBackground()  // the user leaves the app: the reminder counts from now
        val jobId = NotificationIds.createRequestCodeBase8(101L)
        // A repeatNum of 1 marks the first inactivity reminder. It is read from the pending job's
        // extras.
        assertEquals(1, Jobs.pending(jobId)!!.extras.getInt("repeatNum"))

        Jobs.start(jobId)  // 14 days later
        // single() also asserts that exactly one notification was posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Your sales skills miss you.", notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString())
        // The job that fired with repeatNum 1 is replaced by one with repeatNum 2.
        assertEquals("the second reminder", 2, Jobs.pending(jobId)!!.extras.getInt("repeatNum"))

        app.getSystemService(android.app.job.JobScheduler::class.java).cancel(jobId)
        app.sendBroadcast(Intent(Intent.ACTION_TIMEZONE_CHANGED).setPackage(app.packageName))
        ShadowLooper.idleMainLooper()
        // Scheduling afresh after a timezone change keeps the count at 2 instead of starting again
        // from 1.
        assertEquals(2, Jobs.pending(jobId)!!.extras.getInt("repeatNum"))

        // the showcase deleted on the showcases screen leaves no reminder
        val activity = home.get()
        activity.findViewById<View>(R.id.showcases).performClick()
        ShadowLooper.idleMainLooper()
        // The showcases fragment is found by its tag, and the MyDeviceFragment is found among its
        // children. single() fails if there are none or several.
        val showcases = activity.supportFragmentManager.findFragmentByTag("showcases")!!.childFragmentManager.fragments.filterIsInstance<MyDeviceFragment>().single()
        val list = showcases.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The wait is at most 500 rounds of 20 ms, about 10 s, idling the looper each round until
        // the list shows a row.
        for (i in 0 until 500) { if (list.childCount > 0) break; ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(20) } // the list loads in the background
        Ui.tapRow(list, 0, R.id.delete)
        val delete = activity.getString(R.string.delete)
        // Among the shown dialogs, the last one whose view contains the delete text is the
        // confirmation. Clicking delete there confirms the deletion.
        Ui.click(Ui.dialogs(activity).map(Ui::dialogView).last { Ui.find(it, delete) != null }, delete)
        // Deleting the showcase must cancel its inactivity job.
        assertNull(Jobs.pending(jobId))
        home.destroy()
    }
}
