package app.lock

import android.app.Notification
import android.app.NotificationManager
import android.widget.EditText
import app.actions.ShowcaseStore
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
import testsupport.Ui

/** Locked content of showcase 101: a quiz opened with its code, another dated quiz announced by its job. */
@RunWith(RobolectricTestRunner::class)
class LockTest {
    @Test
    fun codeUnlocksAndLockDateJobNotifies() {
        val home = Home.start()
        Jobs.until { home.loadIsFinished }
        var opened = false
        home.unlock(home, ShowcaseStore.getInstance(home)!!.getQuiz(302)!!, { opened = true }, {})
        val dialog = Ui.dialogs(home).single() as LockCodeDialog
        Ui.dialogView(dialog).findViewById<EditText>(R.id.lock_code_input).setText("1234")
        Ui.click(Ui.dialogView(dialog), home.getText(R.string.unlock))
        assertTrue(opened)

        // Quiz 303 unlocks on 2030-01-01 and asks for a push: the sync scheduled its job.
        val jobId = LockDateScheduler(home).getJobIds(101L)!!.single()
        Jobs.start(jobId)
        val notification = shadowOf(home.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(home.getString(R.string.message_b059, "Knowledge check"),
            notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }
}
