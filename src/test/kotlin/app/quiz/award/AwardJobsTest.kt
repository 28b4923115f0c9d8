/*
 * Takes a quiz from home through to a pass, then finds the earned award in the quiz's awards list
 * and in its summary dialog, and then in the home screen's aggregate awards list. Two local
 * functions drive the waits. shown finds the last fragment of a type once it has a view, and list
 * returns that fragment's recycler view only once it has rows, so each Ui.waitFor polls until data
 * has loaded. At the end, the awards download service is picked out of the started services and
 * its onHandleIntent is called directly. The stored earned awards are then read back.
 */
package app.quiz.award

import android.app.IntentService
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.service.EarnedAwardService
import app.coaching.quiz.ui.QuizDetailsFragment
import app.coaching.quiz.ui.QuizQuestionFragment
import app.coaching.quiz.ui.QuizzesFragment
import app.coaching.quiz.ui.ResultsFragment
import app.quiz.model.QuizAnswer2
import app.quiz.view.HomePageQuizView
import com.pelneria.android.surge9.propertymanager.app.GetShowcaseAwardsIntentService
import com.pelneria.android.surge9.propertymanager.app.QueueSubmissionIntentService
import com.swissvbs.asco.reinforce.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.Home
import testsupport.Showcases
import testsupport.Ui

/** A passed quiz earns its award; the quiz's awards and the showcase's awards list it; the earned awards are fetched and stored. */
@RunWith(RobolectricTestRunner::class)
class AwardJobsTest {
    @Test
    fun aPassedQuizEarnsItsAwardWhichTheQuizAndShowcaseAwardsList() {
        val home = Home.start()
        val fm = home.supportFragmentManager
        // Returns null until the last matching fragment has a view, so callers can poll it.
        fun <T : Fragment> shown(type: Class<T>): T? = Ui.fragments(fm).filterIsInstance(type).lastOrNull()?.takeIf { it.view != null }
        // A list with no adapter or with zero rows counts as not ready and gives null.
        fun list(f: Fragment?) = f?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }

        // home: the quizzes row, the quiz list, the quiz's details (a row takes taps once its status has loaded)
        Ui.waitFor { home.findViewById<View>(R.id.homepage_list_item_container) != null }
        val rows = ArrayList<View>()
        home.window.decorView.findViewsWithText(rows, "Knowledge check", View.FIND_VIEWS_WITH_TEXT)
        // Climbs from the matching text view through its parents to the enclosing HomePageQuizView
        // and taps that.
        generateSequence(rows.first()) { it.parent as? View }.first { it is HomePageQuizView }.performClick()
        Ui.waitFor { list(shown(QuizzesFragment::class.java)) != null }
        val quizzes = list(shown(QuizzesFragment::class.java))!!
        // Taps the quiz's row again on every poll where no details screen is shown yet, instead of
        // tapping only once.
        Ui.waitFor { (shown(QuizDetailsFragment::class.java) != null).also { if (!it) Ui.tapRow(quizzes, Ui.rowOf(quizzes, "Product quiz")) } }

        // the quiz taken and passed
        shown(QuizDetailsFragment::class.java)!!.requireView().findViewById<View>(R.id.startButton).performClick()
        Ui.waitFor { shown(QuizQuestionFragment::class.java) != null }
        fun page() = shown(QuizQuestionFragment::class.java)!!.requireView()
        // Submit is the last child of the bottom bar. The looper is idled so the submission's
        // effects have run before the page is read again.
        fun submit() { (page().findViewById<ViewGroup>(R.id.bottom_bars)).let { it.getChildAt(it.childCount - 1) }.performClick(); Ui.idle() }
        val choices = page().findViewById<ViewGroup>(R.id.quiz_choices)
        (0 until choices.childCount).map { choices.getChildAt(it) }.first { (it.tag as QuizAnswer2).getAnswer() == "Value" }.performClick()
        submit()
        page().findViewById<View>(R.id.next_button).performClick()
        Ui.waitFor { shown(QuizQuestionFragment::class.java)?.currentQuestionNumber == 2 }
        page().findViewById<EditText>(R.id.text_question_input).setText("Ask before I pitch.")
        submit()
        page().findViewById<View>(R.id.next_button).performClick()
        Ui.waitFor { shown(ResultsFragment::class.java) != null }
        val results = shown(ResultsFragment::class.java)!!.requireView()
        assertEquals("Passed", results.findViewById<TextView>(R.id.passedLabel).text.toString())

        // the quiz's awards: the award is earned; its summary says when
        Ui.waitFor { Ui.fragments(fm).filterIsInstance<DialogFragment>().none { it.dialog?.isShowing == true && it.tag != "quizzes" }.also { if (!it) Ui.fragments(fm).filterIsInstance<DialogFragment>().last { d -> d.tag != "quizzes" }.dismiss() } }
        Ui.click(results, home.getString(R.string.awards))
        Ui.waitFor { list(shown(AwardsFragment::class.java)) != null }
        val awards = list(shown(AwardsFragment::class.java))!!
        val row = Ui.rowOf(awards, "Quiz passed")
        // Whether the award is earned is read from isEnabled on its title view within the row.
        assertTrue(Ui.find(awards.findViewHolderForAdapterPosition(row)!!.itemView, "Quiz passed")!!.isEnabled)
        Ui.tapRow(awards, row)
        val summary = Ui.fragments(fm).filterIsInstance<AwardSummaryDialog>().single()
        // Today's date, formatted in the device locale, so the check holds only if the award was
        // earned on the day the test runs.
        val earnedOn = java.text.SimpleDateFormat("MMMM dd, yyyy", java.util.Locale.getDefault()).format(java.util.Date())
        assertNotNull(Ui.find(summary.requireDialog().window!!.decorView, "You earned this award on $earnedOn."))
        // The summary and then the quizzes menu are closed, returning to home so the Awards tile
        // can be tapped.
        summary.dismiss()
        (fm.findFragmentByTag("quizzes") as DialogFragment).dismiss()
        Ui.idle()

        // the award reaches the server; the showcase's awards (home: Awards) list it and refresh what is stored
        Showcases.runWork(QueueSubmissionIntentService::class.java)
        // Taps the home tile whose view tree holds the Awards string.
        home.findViewById<LinearLayout>(R.id.homepage_list_item_container).let { tiles -> (0 until tiles.childCount).map { tiles.getChildAt(it) }.first { Ui.find(it, home.getString(R.string.awards)) != null } }.performClick()
        Ui.waitFor { list(shown(AwardsAggregateViewFragment::class.java)) != null }
        val mine = list(shown(AwardsAggregateViewFragment::class.java))!!
        assertNotNull(Ui.find(mine.findViewHolderForAdapterPosition(Ui.rowOf(mine, "Quiz passed"))!!.itemView, "Product quiz"))
        // Draws started services in order until the awards download appears, discarding the ones
        // before it. If it was never started, the sequence ends at null and first throws.
        val started: Intent = generateSequence { shadowOf(home.application).nextStartedService }.first { it.component!!.className == GetShowcaseAwardsIntentService::class.java.name }
        val fetch = Robolectric.buildService(GetShowcaseAwardsIntentService::class.java, started).create().get()
        // Calls the protected onHandleIntent by reflection with the same intent, so the fetch runs
        // at once on the test thread.
        IntentService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java).apply { isAccessible = true }.invoke(fetch, started)
        // Reading the store after the fetch shows that the fetched awards were written.
        assertTrue(EarnedAwardService(home).getEarnedAwards(101, null, false).contains(306L, 607L))
        home.finish()
    }
}
