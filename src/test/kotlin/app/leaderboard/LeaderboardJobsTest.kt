/*
 * Follows the leaderboard from the home screen under Robolectric. A quiz result is queued and
 * submitted first, then the practice tile is clicked and the practice tapped in the list until its
 * details appear. The test then clicks the leaderboard button. board() waits for a leaderboard
 * fragment of the given type to show rows and reads each visible row's rank, name and score text.
 * The individual board is checked, the team tab is clicked on the combined fragment, and the team
 * board is checked.
 */
package app.leaderboard

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.service.PMTrackUtils
import app.cache.service.SubmitQueueService
import app.coaching.quiz.ui.QuizDetailsFragment
import app.coaching.quiz.ui.QuizzesFragment
import app.quiz.view.HomePageQuizView
import com.swissvbs.asco.reinforce.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.Home
import testsupport.Ui

/** A practice's leaderboard, opened from its details on the home screen, shows the ranking the server made of the stored results. */
@RunWith(RobolectricTestRunner::class)
class LeaderboardJobsTest {
    @Test
    fun theIndividualAndTeamBoardsShowTheServersRanking() {
        val home = Home.start()
        // the user's result, sent as a finished practice sends it
        PMTrackUtils.quizResult(home, 101, 301, """{"quizCompleted":true,"aborted":false,"score":85}""")
        SubmitQueueService(home).submitPendingItems()

        Ui.waitFor { home.findViewById<View>(R.id.homepage_list_item_container) != null }
        val rows = ArrayList<View>()
        home.window.decorView.findViewsWithText(rows, "Product practice", View.FIND_VIEWS_WITH_TEXT)
        // findViewsWithText finds the title's text view, and climbing its parents reaches the
        // HomePageQuizView that takes the click.
        generateSequence(rows.first()) { it.parent as? View }.first { it is HomePageQuizView }.performClick()
        // the practices list, then the practice's details (a row takes taps once its status has loaded)
        lateinit var list: RecyclerView
        // Elvis binds tighter than the comparison, so a missing fragment, view or adapter counts
        // as zero items and the wait goes on; the also keeps the list for the tap step.
        Ui.waitFor { Ui.fragments(home.supportFragmentManager).filterIsInstance<QuizzesFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.also { list = it }?.adapter?.itemCount ?: 0 > 0 }
        // The tap sits inside the wait, so it is repeated on every poll that finds no details view
        // yet, and an ignored early tap is retried.
        Ui.waitFor { Ui.fragments(home.supportFragmentManager).any { it is QuizDetailsFragment && it.view != null }.also { if (!it) Ui.tapRow(list, Ui.rowOf(list, "Product practice")) } }
        val details = Ui.fragments(home.supportFragmentManager).filterIsInstance<QuizDetailsFragment>().single()
        Ui.click(details.requireView(), home.getString(R.string.leaderboard))

        fun board(type: Class<out SingleLeaderboardFragment<*>>): List<List<String>> {
            lateinit var list: RecyclerView
            // The same wait as for the practices list, for the board fragment of the given type.
            Ui.waitFor { Ui.fragments(home.supportFragmentManager).filterIsInstance(type).firstOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.also { list = it }?.adapter?.itemCount ?: 0 > 0 }
            // Each attached row becomes its rank, name and score strings, in that order.
            return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
                listOf(R.id.leaderboard_rank, R.id.leaderboard_name, R.id.leaderboard_score).map { row.findViewById<android.widget.TextView>(it).text.toString() }
            }
        }
        assertEquals(listOf(listOf("1", "Anna", "85"), listOf("2", "Ben Baker", "80"), listOf("3", "Dora Dean", "75"), listOf("4", "CC", "70")),
            board(IndividualLeaderboardFragment::class.java))
        Ui.click(Ui.fragments(home.supportFragmentManager).filterIsInstance<CombinedLeaderboardFragment>().single().requireView(), home.getString(R.string.team_leaderboard))
        // Both teams score 75 and so share rank 1.
        assertEquals(listOf(listOf("1", "North Stars", "75"), listOf("1", "South Wind", "75")), board(TeamLeaderboardFragment::class.java))
        home.finish()
    }
}
