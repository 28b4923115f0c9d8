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

@RunWith(RobolectricTestRunner::class)
class CoachingJobsTest {
    fun dump(fm: FragmentManager, indent: String = "") {
        for (f in fm.fragments) { println(indent + f.javaClass.name + " " + f.tag + " view=" + (f.view != null)); dump(f.childFragmentManager, "$indent  ") }
    }
    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(300) { ShadowLooper.idleMainLooper(); if (cond()) return; Thread.sleep(20) }
        dump(fm); println(texts(home.window.decorView))
        throw AssertionError("waited in vain for $what")
    }
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.filter { it.isAdded }.flatMap { listOf(it) + all(it.childFragmentManager) }
    private inline fun <reified T : Fragment> find(fm: FragmentManager): T? = all(fm).filterIsInstance<T>().lastOrNull()
    private fun tap(list: RecyclerView, position: Int) {
        val row = list.layoutManager!!.findViewByPosition(position)!!
        val x = row.left + row.width / 2f; val y = row.top + row.height / 2f; val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper()
    }

    private lateinit var fm: FragmentManager
    private fun page() = find<QuizQuestionFragment>(fm)!!
    private fun pageView(id: Int): View = page().requireView().findViewById(id)
    private fun submit() { pageView(R.id.bottom_bars).let { (it as ViewGroup).getChildAt(it.childCount - 1) }.performClick(); ShadowLooper.idleMainLooper() }
    private fun type(text: String) = (pageView(R.id.text_question_input) as EditText).setText(text)

    /** Home row of [row]'s type -> the quiz list -> the quiz [title]. */
    private fun open(home: ReinforceMainActivity, title: String, row: String = title) {
        val rows = ArrayList<View>()
        home.window.decorView.findViewsWithText(rows, row, View.FIND_VIEWS_WITH_TEXT)
        var v: View? = rows.first()
        while (v !is HomePageQuizView) v = v!!.parent as View
        v.performClick()
        waitFor("quiz list") { find<QuizDetailsFragment>(fm)?.view != null || find<QuizzesFragment>(fm)?.let { it.view != null && it.recyclerView.adapter != null } == true }
        if (find<QuizzesFragment>(fm) == null) return // the only one of its type: its details
        val list = find<QuizzesFragment>(fm)!!.recyclerView
        val adapter = list.adapter as QuizAdapter
        waitFor("row") { (0 until adapter.itemCount).any { adapter.getItem(it).title == title } }
        val index = (0 until adapter.itemCount).first { adapter.getItem(it).title == title }
        list.scrollToPosition(index)
        waitFor("row shown") { list.layoutManager!!.findViewByPosition(index) != null }
        repeat(200) { // a row takes taps once its status has loaded
            if (all(fm).any { it is QuizDetailsFragment || it is QuizLockedFragment || it is LockCodeDialog }) return
            tap(list, index); Thread.sleep(20)
        }
    }

    private fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())
    private fun click(root: View, text: String) {
        val found = ArrayList<View>(); root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        var v: View = found.first(); while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick(); ShadowLooper.idleMainLooper()
    }

    private lateinit var home: ReinforceMainActivity
    private fun button(root: View, text: String): View { val found = ArrayList<View>(); root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT); return found.first { it is Button } }
    private fun runStarted(service: Class<out IntentService>) {
        val intent = generateSequence { shadowOf(home.application).nextStartedService }.first { it.component?.className == service.name }
        val s = Robolectric.buildService(service, intent).create().get()
        IntentService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java).apply { isAccessible = true }.invoke(s, intent)
    }
    private fun startHome(): ReinforceMainActivity {
        home = Robolectric.buildActivity(ReinforceMainActivity::class.java).setup().get()
        fm = home.supportFragmentManager
        waitFor("home") { home.loadIsFinished }
        return home
    }

    private fun start() {
        waitFor("details") { find<QuizDetailsFragment>(fm)?.view != null }
        find<QuizDetailsFragment>(fm)!!.requireView().findViewById<View>(R.id.startButton).performClick()
        repeat(50) { if (find<QuizQuestionFragment>(fm)?.view == null) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) } // a challenge counts down
        find<ConfirmDialog>(fm)?.let { button(it.requireView(), home.getString(R.string.coaching_session_confirm_button)).performClick() }
        waitFor("question 1") { find<QuizQuestionFragment>(fm)?.view != null }
    }

    @Test fun j20() {
        // a learner answers the coaching session with a recorded video (the recorder is a device:
        // its screen is started, and the file it would record comes back as its result) and text
        Home.download(Home.login("ben@example.com", "ben-pass1"))
        startHome()
        shadowOf(home.application).grantPermissions(Manifest.permission.CAMERA)
        open(home, "Call coaching")
        start()
        pageView(R.id.response_video_button).performClick()
        val recorder = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(VideoRecordActivity::class.java.name, recorder.component!!.className)
        val video = File(recorder.getStringExtra("videoPathFile")!!).apply { writeBytes(ByteArray(64)) }
        shadowOf(home).receiveResult(recorder, Activity.RESULT_OK, Intent().putExtra("videoPathFile", video.path))
        type("I greet, then ask."); submit()
        pageView(R.id.next_button).performClick()
        waitFor("submitted") { CoachingSessionStore(home).getStatus(101L, 304L) == CoachingSessionStatus.Submitted }
        runStarted(SendNotificationIntentService::class.java) // the coach (Anna, the team's manager) is told
        assertEquals(listOf(1L), (Backend.NOTIFICATIONS.last()["recipients"] as List<*>).map { (it as Number).toLong() })
        testsupport.Jobs.run(QueueSubmissionIntentService::class.java)

        // the coach reviews it from the team's sessions; the learner is told
        GetQuizResultsIntentService.resetThrottle() // the coach's device downloads on its own
        Home.download(Home.login())
        startHome()
        open(home, "Call coaching")
        waitFor("details") { find<QuizDetailsFragment>(fm)?.view != null }
        runStarted(GetQuizResultsIntentService::class.java)
        click(find<QuizDetailsFragment>(fm)!!.requireView(), home.getString(R.string.my_teams_sessions))
        val toReview = { all(fm).filterIsInstance<CoachingSessionTeamListFragment>().first() }
        waitFor("to review") { toReview().view?.let { texts(it).any { t -> t.contains("Ben") } } == true }
        click(toReview().requireView(), "Ben")
        waitFor("submission") { find<QuizQuestionFragment>(fm)?.view != null }
        assertEquals("I greet, then ask.", (pageView(R.id.response_text) as TextView).text.toString())
        type("Good opener."); submit()
        pageView(R.id.next_button).performClick()
        waitFor("reviewed") { CoachingSessionStore(home).getCoachingSessionStatus(101L, 304L, 2L) == CoachingSessionStatus.Reviewed }
        runStarted(SendNotificationIntentService::class.java)
        assertEquals(listOf(2L), (Backend.NOTIFICATIONS.last()["recipients"] as List<*>).map { (it as Number).toLong() })
    }
}
