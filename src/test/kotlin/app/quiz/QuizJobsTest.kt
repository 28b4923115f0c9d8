/*
 * Plays each kind of quiz from home in one run of the app: a locked quiz, a practice quiz with
 * choice, typed and self-marked questions, a quiz with delayed feedback, a code-locked challenge
 * with a countdown and sudden death, and a survey. The local helpers build on the inherited
 * QuizScreens ones. choose taps an answer by its text, next moves on and waits for the given
 * question, enterCode fills the lock dialog, and closeMenu clears every dialog before the next
 * quiz is opened from home. startHome registers a recursive lifecycle callback that records each
 * attached fragment's class name in opened. Later assertions read that list for the order in which
 * fragments attached and for fragments that never attached.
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
import backend.Backend
import com.pelneria.android.surge9.app.controller.video.VideoRecordActivity
import com.pelneria.android.surge9.app.push.SendNotificationIntentService
import com.pelneria.android.surge9.content.constant.CoachingSessionStatus
import java.io.File
import org.robolectric.Shadows.shadowOf
import app.showcase.download2.CoachingSessionStore
import android.widget.Button
import androidx.fragment.app.DialogFragment
import app.coaching.quiz.ui.HistoryFragment
import app.coaching.quiz.ui.CountdownDialogFragment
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
import testsupport.QuizScreens

@RunWith(RobolectricTestRunner::class)
class QuizJobsTest : QuizScreens() {

    /**
     * Picks the choice whose tag holds a QuizAnswer2 with exactly this answer text. first throws
     * if none matches, so a misspelt answer fails the test at once.
     */
    private fun choose(text: String) {
        val choices = pageView(R.id.quiz_choices) as ViewGroup
        (0 until choices.childCount).map { choices.getChildAt(it) }.first { (it.tag as QuizAnswer2).getAnswer() == text }.performClick()
    }
    private fun feedback() = (pageView(R.id.answer_feedback_label) as TextView).text.toString()
    /**
     * Waits until the question fragment reports this number and its page has a view, so the next
     * pageView lookup finds the new page.
     */
    private fun next(number: Int) { pageView(R.id.next_button).performClick(); waitFor("question $number") { find<QuizQuestionFragment>(fm)?.currentQuestionNumber == number && page().view != null } }


    /**
     * Builds the service and calls the protected onHandleWork through reflection with an empty
     * Intent, so the queued work runs synchronously on the test thread.
     */
    private fun runJob(service: Class<out JobIntentService>) {
        val s = Robolectric.buildService(service).create().get()
        JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }.invoke(s, Intent())
    }

    /**
     * Holds the simple class names of every fragment attached since the last clear, in attach
     * order.
     */
    private val opened = ArrayList<String>()
    private fun startHome(): ReinforceMainActivity {
        home = Robolectric.buildActivity(ReinforceMainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(); fm = home.supportFragmentManager
        // The true argument makes the callback recursive, so fragments attached to child managers,
        // such as those inside dialogs, are recorded too.
        fm.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: android.content.Context) { opened += f.javaClass.simpleName }
        }, true)
        return home
    }

    private fun closeMenu() { // a milestone the results announce may come after the menu closed: it is closed too
        // all(fm) reaches nested dialogs, but the stop condition looks only at the top-level
        // fragments. Because every poll dismisses again, a dialog that appears late is caught on a
        // later pass.
        waitFor("home") { all(fm).filterIsInstance<DialogFragment>().forEach { it.dismiss() }; fm.fragments.none { it is DialogFragment } }
    }
    private fun enterCode(code: String) {
        // Takes the last lock dialog whose dialog is still showing, so one that has already been
        // dismissed is skipped.
        val dialog = all(fm).filterIsInstance<LockCodeDialog>().last { it.dialog?.isShowing == true }.requireView()
        dialog.findViewById<EditText>(R.id.lock_code_input).setText(code)
        texts(dialog).size // laid out
        // Collects the views containing the word, then taps the first Button among them, because
        // findViewsWithText can also return non-button views with that text.
        val buttons = ArrayList<View>(); dialog.findViewsWithText(buttons, "Unlock", View.FIND_VIEWS_WITH_TEXT)
        buttons.first { it is Button }.performClick(); ShadowLooper.idleMainLooper()
    }

    @Test fun eachQuizTypeRunsFromHome() {
        Home.download(Home.login())
        val home = startHome()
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
        // Question two takes several choices. One right and one wrong choice together are marked
        // Incorrect as a whole.
        next(2); choose("Saves time"); choose("Blue logo"); submit()
        assertEquals("Incorrect", feedback())
        // The typed answer has a trailing space and is still marked Correct.
        next(3); type("greet, ask, listen, summarise. "); submit()
        assertEquals("Correct", feedback())
        // Question four is submitted with nothing entered, and next still moves on to question
        // five.
        next(4); submit()
        // This typed answer is then marked right by the learner, using the correct button.
        next(5); type("4"); submit(); pageView(R.id.quiz_correct_button).performClick()
        pageView(R.id.next_button).performClick()
        waitFor("results") { find<ResultsFragment>(fm)?.view != null }
        val results = find<ResultsFragment>(fm)!!.requireView()
        // Matches the score note below: questions one and two are counted, and only the first was
        // right.
        assertEquals("1 of 2", results.findViewById<TextView>(R.id.practice_correct_answers_text).text.toString())
        assertEquals(20, QuizAnswerStore.score) // only choice questions with a right answer count: 20 for the right one, 0 for the wrong
        // the learning record reaches the backend
        runJob(QueueSubmissionIntentService::class.java)
        // Reads the QuizResult events stored for the current user after the queue job ran; the
        // last one belongs to this attempt.
        val sent = PropertyManagerService(home).getItems(EventType.QuizResult, listOf(AppSettings.getCurrentUser()!!.id), 101L, 301L, null)
        assertEquals(20, JSONObject(sent.last().value).getInt("score"))
        click(results, "Review your answers")
        waitFor("review") { find<ReviewFragment>(fm)?.view != null }
        assertTrue(texts(find<ReviewFragment>(fm)!!.requireView()).contains("Answer: Ask an open question"))
        results.findViewById<View>(R.id.close).performClick()
        // The results fragment must be gone, not just covered, before the details view is used
        // again.
        waitFor("details again") { find<ResultsFragment>(fm) == null && find<QuizDetailsFragment>(fm)?.view != null }
        val progress = { find<QuizDetailsFragment>(fm)!!.requireView().findViewById<TextView>(R.id.activityProgressText).text.toString() }
        // Polled, because the progress text may be set only after the details view exists.
        waitFor("progress text") { progress() == "1 of 2 sessions completed" }
        click(find<QuizDetailsFragment>(fm)!!.requireView(), "My recent attempts")
        // A single history row, since this was the only attempt at this quiz in the run.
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
        pageView(R.id.next_button).performClick()
        waitFor("results") { find<ResultsFragment>(fm)?.view != null }
        assertEquals("Passed", (find<ResultsFragment>(fm)!!.requireView().findViewById<TextView>(R.id.passedLabel)).text.toString())
        closeMenu()

        // a challenge behind a code: a wrong code asks again, the right one opens it, a countdown, then sudden death
        opened.clear()
        open(home, "Speed challenge")
        waitFor("code") { find<LockCodeDialog>(fm)?.view != null }
        enterCode("0000")
        // A wrong code shows up as a showing lock dialog whose title has changed to the retry
        // text.
        waitFor("retry") { all(fm).filterIsInstance<LockCodeDialog>().any { it.dialog?.isShowing == true && it.requireView().findViewById<TextView>(R.id.lock_code_title).text.toString() == home.getString(R.string.lock_code_title_retry) } }
        enterCode("1234")
        start()
        // Filtering opened down to these two names checks only their order: the countdown attached
        // before the first level, whatever else attached in between.
        assertEquals(listOf("CountdownDialogFragment", "ChoicesLevelFragment"), opened.filter { it == "CountdownDialogFragment" || it == "ChoicesLevelFragment" }) // 3, 2, 1 first
        assertEquals("Our product saves...", (pageView(R.id.quiz_body) as TextView).text.toString())
        choose("An hour a day"); submit(); next(2); choose("A discount"); submit()
        pageView(R.id.next_button).performClick() // one wrong answer ends it
        waitFor("results") { find<ResultsFragment>(fm)?.view != null }
        val challenge = find<ResultsFragment>(fm)!!.requireView()
        assertEquals("1 of 2", challenge.findViewById<TextView>(R.id.quiz_challenge_correct_answers_text).text.toString())
        // The score shown is 1, the one right answer given before the wrong one ended the run.
        assertEquals("1", challenge.findViewById<TextView>(R.id.challenge_your_score_text).text.toString())
        assertEquals(true, CoachingSessionStore(home).findResult(101L, 302L, null)!!.quitBySuddenDeath)
        closeMenu()

        // a survey: no marks, no results screen; the answers are kept
        opened.clear()
        open(home, "Onboarding survey")
        start()
        choose("Very"); submit(); next(2); type("More videos"); submit()
        pageView(R.id.next_button).performClick()
        waitFor("survey closed") { find<QuizQuestionFragment>(fm) == null }
        assertTrue(opened.none { it == "ResultsFragment" })
        // The chosen answer is stored with a null text and the typed one with its text, in
        // question order.
        assertEquals(listOf(null, "More videos"), CoachingSessionStore(home).getSurveyResult(101L, 305L)!!.getAnswers().map { it.text })
    }
}
