/*
 * Opens the competencies tile on a home screen from Home.start and checks that both competencies
 * start Undetermined. It then records two practice runs of quiz 301 through QuizAnswerStore, with
 * questions 3011 and 3012 answered correctly. Product knowledge alone must then be Mastered, both
 * in the store and on the tile.
 */
package app.switchmap.mastery

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.actions.QuizAnswerStore
import app.actions.ShowcaseStore
import com.pelneria.android.surge9.content.constant.QuestionState
import com.swissvbs.asco.reinforce.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testsupport.Home
import testsupport.Ui

/** The home screen's competencies tile lists the showcase's competencies with the mastery the practice results gave them. */
@RunWith(RobolectricTestRunner::class)
class CompetenciesTest {
    @Test fun competenciesShowTheirMasteryAfterResults() {
        val home = Home.start()
        // Each call opens the tile anew and dismisses it at the end, so the second call reads rows
        // rebuilt after the results. Each entry is the text1 label, a space, and the text2 status.
        fun shown(): List<String> {
            Ui.click(home.window.decorView, "My competencies")
            val menu = Ui.fragments(home.supportFragmentManager).filterIsInstance<CompetencyMenuFragment>().single()
            val rows = Ui.fragments(home.supportFragmentManager).filterIsInstance<CompetenciesFragment>().single().requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
            // The list is measured and laid out by hand at 480 by 800 so that it binds its rows; a
            // list never laid out has no children to read.
            rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            rows.layout(0, 0, 480, 800)
            val texts = (0 until rows.childCount).map { rows.getChildAt(it) }.map {
                it.findViewById<TextView>(android.R.id.text1).text.toString() + " " + it.findViewById<TextView>(android.R.id.text2).text
            }
            menu.dismiss(); ShadowLooper.idleMainLooper()
            return texts
        }
        assertEquals(listOf("Product knowledge Status: Undetermined", "Customer care Status: Undetermined"), shown())

        // two practice runs with both competency questions right: 4 right answers, 2 of a window of 3 needed
        val quiz = ShowcaseStore.getInstance(home)!!.getQuiz(301L)!!
        // Each run keeps the same order: start the quiz, record each question as in progress
        // before setting its answer, then finish.
        repeat(2) {
            QuizAnswerStore.start(home, quiz, null, null)
            // Sorting by id fixes the destructuring so that opener is 3011 and benefits is 3012.
            // The destructuring throws if either question is missing.
            val (opener, benefits) = quiz.questions.filter { it.id == 3011L || it.id == 3012L }.sortedBy { it.id }
            QuizAnswerStore.recordAnswer(opener, QuestionState.InProgress)
            QuizAnswerStore.setSelectedAnswer(home, 1, opener.answers.first { it.isCorrect }, 5)
            QuizAnswerStore.recordAnswer(benefits, QuestionState.InProgress)
            QuizAnswerStore.setSelectedAnswers(home, 2, true, ArrayList(benefits.answers.filter { it.isCorrect }), 5)
            QuizAnswerStore.finishQuiz(home, false, false, false)
        }
        assertEquals(listOf("Product knowledge"), QuizAnswerStore.masteredCompetencies.map { it.name })
        assertEquals(listOf("Product knowledge Status: Mastered", "Customer care Status: Undetermined"), shown())
    }
}
