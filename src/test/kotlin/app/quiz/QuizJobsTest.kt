package app.quiz

import android.os.SystemClock
import android.view.MotionEvent
import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import app.coaching.quiz.ui.HistoryFragment
import app.coaching.quiz.ui.QuizLockedFragment
import app.lock.LockCodeDialog
import java.util.concurrent.TimeUnit
import androidx.core.app.JobIntentService
import app.actions.QuizAnswerStore
import app.activity.mapping.AppSettings
import app.cache.service.PropertyManagerService
import app.coaching.quiz.ui.ReviewFragment
import com.pelneria.android.surge9.propertymanager.app.QueueSubmissionIntentService
import org.json.JSONObject
import model.event.EventType
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.coaching.quiz.ui.QuizQuestionFragment
import app.coaching.quiz.ui.ResultsFragment
import app.quiz.model.QuizAnswer2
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
class QuizJobsTest {
    fun dump(fm: FragmentManager, indent: String = "") {
        for (f in fm.fragments) { println(indent + f.javaClass.name + " " + f.tag + " view=" + (f.view != null)); dump(f.childFragmentManager, "$indent  ") }
    }
    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(300) { ShadowLooper.idleMainLooper(); if (cond()) return; Thread.sleep(20) }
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
    private fun choose(text: String) {
        val choices = pageView(R.id.quiz_choices) as ViewGroup
        (0 until choices.childCount).map { choices.getChildAt(it) }.first { (it.tag as QuizAnswer2).getAnswer() == text }.performClick()
    }
    private fun type(text: String) = (pageView(R.id.text_question_input) as EditText).setText(text)
    private fun feedback() = (pageView(R.id.answer_feedback_label) as TextView).text.toString()
    private fun next(number: Int) { pageView(R.id.next_button).performClick(); waitFor("question $number") { find<QuizQuestionFragment>(fm)?.currentQuestionNumber == number && page().view != null } }

    /** Home row of [row]'s type -> the quiz list -> the quiz [title]. */
    private fun open(home: ReinforceMainActivity, title: String, row: String = title) {
        val rows = ArrayList<View>()
        home.window.decorView.findViewsWithText(rows, row, View.FIND_VIEWS_WITH_TEXT)
        var v: View? = rows.first()
        while (v !is HomePageQuizView) v = v!!.parent as View
        v.performClick()
        waitFor("quiz list") { find<QuizzesFragment>(fm)?.let { it.view != null && it.recyclerView.adapter != null } == true }
        val list = find<QuizzesFragment>(fm)!!.recyclerView
        waitFor("row") { (0 until list.childCount).any { texts(list.getChildAt(it)).contains(title) } }
        tap(list, (0 until list.childCount).first { texts(list.getChildAt(it)).contains(title) })
    }

    private fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())
    private fun click(root: View, text: String) {
        val found = ArrayList<View>(); root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        var v: View = found.first(); while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick(); ShadowLooper.idleMainLooper()
    }
    private fun runJob(service: Class<out JobIntentService>) {
        val s = Robolectric.buildService(service).create().get()
        JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }.invoke(s, Intent())
    }

    private fun start() {
        waitFor("details") { find<QuizDetailsFragment>(fm)?.view != null }
        find<QuizDetailsFragment>(fm)!!.requireView().findViewById<View>(R.id.startButton).performClick()
        repeat(50) { if (find<QuizQuestionFragment>(fm)?.view == null) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) } // a challenge counts down
        waitFor("question 1") { find<QuizQuestionFragment>(fm)?.view != null }
    }
    private fun closeMenu() {
        all(fm).filterIsInstance<DialogFragment>().forEach { it.dismiss() }
        waitFor("home") { fm.fragments.none { it is DialogFragment } }
    }
    private fun enterCode(code: String) {
        val dialog = find<LockCodeDialog>(fm)!!.requireView()
        dialog.findViewById<EditText>(R.id.lock_code_input).setText(code)
        texts(dialog).size // laid out
        val buttons = ArrayList<View>(); dialog.findViewsWithText(buttons, "Unlock", View.FIND_VIEWS_WITH_TEXT)
        buttons.first { it is Button }.performClick(); ShadowLooper.idleMainLooper()
    }

    @Test fun j19() {
        val home = Home.start()
        fm = home.supportFragmentManager
        // a locked quiz (its date not reached, its precondition not met) shows why
        open(home, "Knowledge check")
        waitFor("locked") { find<QuizLockedFragment>(fm)?.view != null }
        closeMenu()

        open(home, "Product practice")
        start()
        assertEquals("Which opener works best?", (pageView(R.id.quiz_body) as TextView).text.toString())
        submit() // nothing chosen: no answer taken
        assertEquals(View.GONE, pageView(R.id.quiz_next_question_button).visibility)
        choose("Ask an open question"); submit()
        assertEquals("Correct", feedback())
        next(2); choose("Saves time"); choose("Blue logo"); submit()
        assertEquals("Incorrect", feedback())
        next(3); type("greet, ask, listen, summarise. "); submit()
        assertEquals("Correct", feedback())
        next(4); submit()
        next(5); type("4"); submit(); pageView(R.id.quiz_correct_button).performClick()
        pageView(R.id.next_button).performClick()
        waitFor("results") { find<ResultsFragment>(fm)?.view != null }
        val results = find<ResultsFragment>(fm)!!.requireView()
        assertEquals("1 of 2", results.findViewById<TextView>(R.id.practice_correct_answers_text).text.toString())
        assertEquals(20, QuizAnswerStore.score) // only choice questions with a right answer count: 20 for the right one, 0 for the wrong
        // the learning record reaches the backend
        runJob(QueueSubmissionIntentService::class.java)
        val sent = PropertyManagerService(home).getItems(EventType.QuizResult, listOf(AppSettings.getCurrentUser()!!.id), 101L, 301L, null)
        assertEquals(20, JSONObject(sent.last().value).getInt("score"))
        click(results, "Review your answers")
        waitFor("review") { find<ReviewFragment>(fm)?.view != null }
        assertTrue(texts(find<ReviewFragment>(fm)!!.requireView()).contains("Answer: Ask an open question"))
        results.findViewById<View>(R.id.close).performClick()
        waitFor("details again") { find<ResultsFragment>(fm) == null && find<QuizDetailsFragment>(fm)?.view != null }
        click(find<QuizDetailsFragment>(fm)!!.requireView(), "My recent attempts")
        waitFor("history") { find<HistoryFragment>(fm)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 1 }
        closeMenu()

        // a quiz
        open(home, "Product quiz", row = "Knowledge check")
        start()
        choose("Value"); submit()
        assertEquals("", feedback()) // delayed feedback: no mark yet
        next(2); submit() // a reflection with nothing typed stays on the page
        assertEquals(View.GONE, pageView(R.id.quiz_next_question_button).visibility)
        type("Ask before I pitch."); submit()
        waitFor("results") { find<ResultsFragment>(fm)?.view != null }
        assertEquals("Passed", (find<ResultsFragment>(fm)!!.requireView().findViewById<TextView>(R.id.passedLabel)).text.toString())
        closeMenu()

        // a challenge behind a code: a wrong code asks again, the right one opens it, a countdown, then sudden death
        open(home, "Speed challenge")
        waitFor("code") { find<LockCodeDialog>(fm)?.view != null }
        enterCode("0000")
        waitFor("retry") { find<LockCodeDialog>(fm)?.requireView()?.findViewById<TextView>(R.id.lock_code_title)?.text?.toString() == home.getString(R.string.lock_code_title_retry) }
        enterCode("1234")
        start()
        choose("To be heard"); submit(); next(2); choose("A minute a year"); submit()
        assertEquals("Incorrect", feedback())
        pageView(R.id.next_button).performClick()
        waitFor("results") { find<ResultsFragment>(fm)?.view != null }
        assertEquals("0", find<ResultsFragment>(fm)!!.requireView().findViewById<TextView>(R.id.challenge_your_score_text).text.toString())
        closeMenu()

        // a survey: no marks, no results screen; the result is kept
        open(home, "Onboarding survey")
        start()
        choose("Very"); submit(); next(2); type("More videos"); submit()
        pageView(R.id.next_button).performClick()
        waitFor("survey closed") { find<QuizQuestionFragment>(fm) == null }
        dump(fm)
    }
}
