/*
 * A base class for tests that drive the quiz screens through views and fragments as a user would.
 * Subclasses must set home and fm first, because every lookup goes through fm and waitFor's
 * failure output reads home. Fragment searches cover added fragments and their children
 * depth-first. waitFor polls the main looper until a condition holds, and prints the fragment tree
 * and screen texts before failing. open goes from a home row to a quiz's details, start goes on to
 * question 1, and page, submit and type then act on the current question page.
 */
package testsupport

import android.app.IntentService
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.coaching.quiz.ui.QuizAdapter
import app.coaching.quiz.ui.QuizDetailsFragment
import app.coaching.quiz.ui.QuizLockedFragment
import app.coaching.quiz.ui.QuizQuestionFragment
import app.coaching.quiz.ui.QuizzesFragment
import app.lock.LockCodeDialog
import app.progress.ConfirmDialog
import app.quiz.view.HomePageQuizView
import com.pelneria.android.surge9.app.controller.ReinforceMainActivity
import com.swissvbs.asco.reinforce.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The quiz screens as a learner works them from the home screen: rows, quiz lists, question pages. */
abstract class QuizScreens {
    /**
     * Prints each fragment's class, tag and whether it has a view, indenting children two spaces
     * more per level.
     */
    fun dump(fm: FragmentManager, indent: String = "") {
        for (f in fm.fragments) { println(indent + f.javaClass.name + " " + f.tag + " view=" + (f.view != null)); dump(f.childFragmentManager, "$indent  ") }
    }
    fun waitFor(what: String, cond: () -> Boolean) {
        // At most 1500 rounds with a 20 ms sleep, about 30 s plus looper time. It returns as soon
        // as cond holds.
        repeat(1500) { ShadowLooper.idleMainLooper(); if (cond()) return; Thread.sleep(20) }
        dump(fm); println(texts(home.window.decorView))
        throw AssertionError("waited in vain for $what")
    }
    /**
     * Only added fragments are kept, each followed by its own added descendants, so the order is
     * depth-first. The children of a fragment that is not added are skipped.
     */
    fun all(fm: FragmentManager): List<Fragment> = fm.fragments.filter { it.isAdded }.flatMap { listOf(it) + all(it.childFragmentManager) }
    /**
     * lastOrNull picks the last match in that depth-first order.
     */
    inline fun <reified T : Fragment> find(fm: FragmentManager): T? = all(fm).filterIsInstance<T>().lastOrNull()
    fun tap(list: RecyclerView, position: Int) {
        val row = list.layoutManager!!.findViewByPosition(position)!!
        // The tap is at the row's centre in the list's coordinates. DOWN and UP share the down
        // time t, and UP's event time is 50 ms later.
        val x = row.left + row.width / 2f; val y = row.top + row.height / 2f; val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper()
    }
    lateinit var fm: FragmentManager
    fun page() = find<QuizQuestionFragment>(fm)!!
    fun pageView(id: Int): View = page().requireView().findViewById(id)
    /**
     * The submit control is the last child of the bottom_bars group.
     */
    fun submit() { pageView(R.id.bottom_bars).let { (it as ViewGroup).getChildAt(it.childCount - 1) }.performClick(); ShadowLooper.idleMainLooper() }
    fun type(text: String) = (pageView(R.id.text_question_input) as EditText).setText(text)
    /** Home row of [row]'s type -> the quiz list -> the quiz [title]. */
    fun open(home: ReinforceMainActivity, title: String, row: String = title) {
        val rows = ArrayList<View>()
        home.window.decorView.findViewsWithText(rows, row, View.FIND_VIEWS_WITH_TEXT)
        // FIND_VIEWS_WITH_TEXT matches text that contains row, ignoring case, and the first match
        // is used.
        var v: View? = rows.first()
        // Walks up the parents to the HomePageQuizView that holds the text. It throws if no
        // ancestor is one.
        while (v !is HomePageQuizView) v = v!!.parent as View
        v.performClick()
        // Waits for either the details, when the quiz is the only one of its type, or the list
        // with its adapter set.
        waitFor("quiz list") { find<QuizDetailsFragment>(fm)?.view != null || find<QuizzesFragment>(fm)?.let { it.view != null && it.recyclerView.adapter != null } == true }
        if (find<QuizzesFragment>(fm) == null) return // the only one of its type: its details
        val list = find<QuizzesFragment>(fm)!!.recyclerView
        val adapter = list.adapter as QuizAdapter
        // Row titles are compared exactly here, unlike the substring match used for row on the
        // home screen.
        waitFor("row") { (0 until adapter.itemCount).any { adapter.getItem(it).title == title } }
        val index = (0 until adapter.itemCount).first { adapter.getItem(it).title == title }
        // Scrolls so the row is laid out, since findViewByPosition returns null for rows that are
        // not.
        list.scrollToPosition(index)
        waitFor("row shown") { list.layoutManager!!.findViewByPosition(index) != null }
        repeat(200) { // a row takes taps once its status has loaded
            // Stops tapping as soon as the details, a locked screen or a lock-code dialog is
            // shown, whichever the quiz leads to.
            if (all(fm).any { it is QuizDetailsFragment || it is QuizLockedFragment || it is LockCodeDialog }) return
            tap(list, index); Thread.sleep(20)
        }
    }
    /**
     * Collects leaf TextView texts depth-first. A ViewGroup contributes only its children's texts.
     */
    fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())
    fun click(root: View, text: String) {
        val found = ArrayList<View>(); root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        // Climbs from the first match to the nearest ancestor with a click listener, so a label
        // inside a clickable row clicks the row.
        var v: View = found.first(); while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick(); ShadowLooper.idleMainLooper()
    }
    lateinit var home: ReinforceMainActivity
    /**
     * Returns the first Button among the views containing text, and throws if there is none.
     */
    fun button(root: View, text: String): View { val found = ArrayList<View>(); root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT); return found.first { it is Button } }
    fun runStarted(service: Class<out IntentService>) {
        // Takes started services off the queue until it reaches one for service's class. The
        // intents before it are consumed.
        val intent = generateSequence { shadowOf(home.application).nextStartedService }.first { it.component?.className == service.name }
        val s = Robolectric.buildService(service, intent).create().get()
        // onHandleIntent is protected, so it is called by reflection on IntentService, which
        // dispatches to the subclass.
        IntentService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java).apply { isAccessible = true }.invoke(s, intent)
    }
    /** The details' start button, through a challenge's countdown and a coaching session's confirmation, to question 1. */
    fun start() {
        waitFor("details") { find<QuizDetailsFragment>(fm)?.view != null }
        find<QuizDetailsFragment>(fm)!!.requireView().findViewById<View>(R.id.startButton).performClick()
        repeat(50) { if (find<QuizQuestionFragment>(fm)?.view == null) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) } // a challenge counts down
        // If a ConfirmDialog is showing, the coaching session is confirmed through its button
        // labelled coaching_session_confirm_button.
        find<ConfirmDialog>(fm)?.let { button(it.requireView(), home.getString(R.string.coaching_session_confirm_button)).performClick() }
        waitFor("question 1") { find<QuizQuestionFragment>(fm)?.view != null }
    }
}
