/*
 * Runs a coaching session end to end for two logins in one process. A learner answers with a
 * recorded video and typed text, then a second login reviews that submission from its team's
 * sessions. The test uses helpers inherited from QuizScreens (open, start, submit, type, pageView,
 * waitFor, runStarted, and the home and fm fields), and startHome must fill those fields before
 * any helper is used. Between steps it polls with waitFor and runs started services by hand. It
 * then reads the session store and the backend's recorded notifications to check what each side
 * ends with.
 */
package app.quiz

import android.os.SystemClock
import android.view.MotionEvent
import android.content.Intent
import android.Manifest
import android.app.Activity
import android.app.IntentService
import android.view.View
import app.coaching.quiz.ui.QuizAdapter
import app.coaching.quiz.ui.CoachingSessionTeamListFragment
import app.progress.ConfirmDialog
import app.progress.ProgressDialogFragment
import backend.Backend
import com.pelneria.android.surge9.app.controller.video.VideoRecordActivity
import com.pelneria.android.surge9.app.push.SendNotificationIntentService
import com.pelneria.android.surge9.content.constant.CoachingSessionStatus
import java.io.File
import org.robolectric.Shadows.shadowOf
import app.showcase.download2.CoachingSessionStore
import android.widget.Button
import app.coaching.quiz.ui.QuizLockedFragment
import app.lock.LockCodeDialog
import java.util.concurrent.TimeUnit
import com.pelneria.android.surge9.app.service.GetQuizResultsIntentService
import com.pelneria.android.surge9.propertymanager.app.QueueSubmissionIntentService
import org.robolectric.Robolectric
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.coaching.quiz.ui.QuizQuestionFragment
import com.pelneria.android.surge9.app.controller.ReinforceMainActivity
import org.junit.Assert.assertEquals
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.coaching.quiz.ui.QuizDetailsFragment
import app.coaching.quiz.ui.QuizzesFragment
import app.quiz.view.HomePageQuizView
import com.swissvbs.asco.reinforce.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testsupport.Home
import testsupport.QuizScreens

@RunWith(RobolectricTestRunner::class)
class CoachingJobsTest : QuizScreens() {




    /**
     * Builds and sets up a fresh main activity, stores it and its fragment manager in the
     * inherited fields the helpers read, and blocks until the activity reports that loading is
     * finished. Calling it a second time replaces both fields for the next login.
     */
    private fun startHome(): ReinforceMainActivity {
        home = Robolectric.buildActivity(ReinforceMainActivity::class.java).setup().get()
        fm = home.supportFragmentManager
        waitFor("home") { home.loadIsFinished }
        return home
    }


    @Test fun coachingSessionIsAnsweredReviewedAndTheLearnerTold() {
        // a learner answers the coaching session with a recorded video (the recorder is a device:
        // its screen is started, and the file it would record comes back as its result) and text
        Home.download(Home.login("ben@example.com", "ben-pass1"))
        startHome()
        shadowOf(home.application).grantPermissions(Manifest.permission.CAMERA)
        open(home, "Call coaching")
        start()
        submit() // nothing typed or recorded: refused with the page's prompt
        assertEquals(home.getString(R.string.error), (pageView(R.id.reflection_and_coaching_session_action_prompt) as TextView).text.toString())
        assertEquals(View.GONE, pageView(R.id.quiz_next_question_button).visibility)
        pageView(R.id.response_video_button).performClick()
        val recorder = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(VideoRecordActivity::class.java.name, recorder.component!!.className)
        // Writes 64 bytes to the path handed to the recorder, so a non-empty file exists at that
        // path when the result is delivered.
        val video = File(recorder.getStringExtra("videoPathFile")!!).apply { writeBytes(ByteArray(64)) }
        shadowOf(home).receiveResult(recorder, Activity.RESULT_OK, Intent().putExtra("videoPathFile", video.path))
        type("I greet, then ask."); submit()
        assertEquals(listOf<Fragment>(), all(fm).filterIsInstance<ProgressDialogFragment>()) // "Uploading" closed
        pageView(R.id.next_button).performClick()
        // Polled rather than read once, because the status changes only after the last page's next
        // button has been handled.
        waitFor("submitted") { CoachingSessionStore(home).getStatus(101L, 304L) == CoachingSessionStatus.Submitted }
        runStarted(SendNotificationIntentService::class.java) // the coach (Anna, the team's manager) is told
        // Each recipient id may come back as any Number type, so each is converted to Long before
        // the comparison.
        assertEquals(listOf(1L), (Backend.NOTIFICATIONS.last()["recipients"] as List<*>).map { (it as Number).toLong() })
        assertEquals("Ben Baker has submitted the Coaching session \"Call coaching\" for review.", (Backend.NOTIFICATIONS.last()["payload"] as Map<*, *>)["body"])
        // Runs the submission queue job once before the account is switched.
        testsupport.Jobs.run(QueueSubmissionIntentService::class.java)

        // the coach reviews it from the team's sessions; the learner is told
        GetQuizResultsIntentService.resetThrottle() // the coach's device downloads on its own
        Home.download(Home.login())
        startHome()
        open(home, "Call coaching")
        waitFor("details") { find<QuizDetailsFragment>(fm)?.view != null }
        // Runs the results download that opening the details screen started, so the team list
        // below has the submission to show.
        runStarted(GetQuizResultsIntentService::class.java)
        click(find<QuizDetailsFragment>(fm)!!.requireView(), home.getString(R.string.my_teams_sessions))
        // A lambda rather than a value, so each call looks up the current first team list fragment
        // instead of holding one instance across the waits.
        val toReview = { all(fm).filterIsInstance<CoachingSessionTeamListFragment>().first() }
        waitFor("to review") { toReview().view?.let { texts(it).any { t -> t.contains("Ben") } } == true }
        click(toReview().requireView(), "Ben")
        waitFor("submission") { find<QuizQuestionFragment>(fm)?.view != null }
        assertEquals("I greet, then ask.", (pageView(R.id.response_text) as TextView).text.toString())
        type("Good opener."); submit()
        pageView(R.id.next_button).performClick()
        // The three-argument lookup reads the status for one learner, using the same id that the
        // final notification is sent to.
        waitFor("reviewed") { CoachingSessionStore(home).getCoachingSessionStatus(101L, 304L, 2L) == CoachingSessionStatus.Reviewed }
        runStarted(SendNotificationIntentService::class.java)
        // Only the learner is a recipient now, the reverse of the first notification, which went
        // to the coach.
        assertEquals(listOf(2L), (Backend.NOTIFICATIONS.last()["recipients"] as List<*>).map { (it as Number).toLong() })
    }
}
