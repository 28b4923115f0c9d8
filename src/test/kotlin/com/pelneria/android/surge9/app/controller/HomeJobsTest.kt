/*
 * Robolectric tests that drive the home screen started through Home.start and assert on its
 * fragments, views and dialogs. Each click or dismissal is followed by an idle of the main looper.
 * Fragment transactions and dialogs only settle after that idle, and the assertions read the
 * fragment manager's top fragment or a fragment found by tag. The texts helper flattens a view
 * tree into its visible strings for containment checks. Showcase 101, its quiz 301, its resource
 * 701 and showcase 102 come from the fixtures the Home helper sets up.
 */
package com.pelneria.android.surge9.app.controller

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.coaching.quiz.ui.MenuQuizzesDialogFragment
import app.favorite.menu.MenuFavoriteDialogFragment
import app.login.MenuInfoDialogFragment
import app.mastery.TipViewModel
import app.reinforce.ReinforceMainListFragment
import app.resource.dialog.ResourcesDialogFragment
import com.pelneria.android.surge9.app.controller.menu.SettingsDialogFragment
import com.pelneria.android.surge9.app.controller.myteam.MyTeamDialogFragment
import com.pelneria.android.surge9.app.controller.showcase.ShowcasesDialogFragment
import com.pelneria.android.surge9.app.controller.tip.TipDialogFragment
import com.pelneria.android.surge9.app.service.RecalculateTipQueueIntentService
import com.swissvbs.asco.reinforce.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import testsupport.Home
import testsupport.Jobs
import testsupport.Ui

/** The home screen of a logged-in user with showcase 101. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    /**
     * Walks the tree depth first, keeping child order, so the list follows the layout. Only leaf
     * TextViews add a string, and subclasses such as Button and EditText count as TextViews. Other
     * leaves and empty groups add nothing, so a container with no text yields an empty list rather
     * than failing.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    /** A partial download (audio and images): the list home with its items, the five bottom-bar entries, the daily tip. */
    @Test fun listHomeBottomBarAndDailyTip() {
        // With media and a partial download the content area holds the list fragment, which the
        // next assertion requires.
        val activity = Home.start(media = true, partial = true)
        val fm = activity.supportFragmentManager
        assertTrue(fm.findFragmentById(R.id.fragmentArea) is ReinforceMainListFragment)
        val rows = texts(activity.findViewById(R.id.homepage_list_item_container))
        // The list's text goes into the failure message so a missing row label can be seen in the
        // output.
        assertTrue(rows.toString(), rows.containsAll(listOf("Courses", "Primers", "Product practice", "Knowledge check", "Flashcards", "Checklists", "Resources")))
        // nothing is done yet and the closing course waits for the product course
        fun shown(id: Int) = (activity.findViewById<TextView>(id).parent as View).visibility == View.VISIBLE
        // Visibility is read from each label's parent, so the check is on the container row. The
        // expected order is in progress hidden, completed hidden, locked shown.
        assertEquals(listOf(false, false, true), listOf(R.id.course_in_progress_text, R.id.course_completed_text, R.id.course_locked_text).map(::shown))
        assertEquals("Locked", activity.findViewById<TextView>(R.id.course_locked_text).text.toString())
        // Pairs each bottom-bar view id with the dialog class its click must show. All five are
        // checked in one loop so they share the same click, check and dismiss steps.
        listOf(R.id.about to MenuInfoDialogFragment::class, R.id.my_favorites to MenuFavoriteDialogFragment::class, R.id.my_team to MyTeamDialogFragment::class,
            R.id.showcases to ShowcasesDialogFragment::class, R.id.settings to SettingsDialogFragment::class).forEach { (id, type) ->
            activity.findViewById<View>(id).performClick()
            // The click only queues the transaction; idling commits it so fragments.last() is the
            // new dialog.
            ShadowLooper.idleMainLooper()
            val shown = fm.fragments.last()
            assertTrue("$shown", type.isInstance(shown))
            (shown as DialogFragment).dismiss()
            // Idling after dismissal removes the dialog, so the next pass's last() cannot still
            // see this one.
            ShadowLooper.idleMainLooper()
        }
        // the tip queue the home's start enqueued is built; the onboarding tip pops up and is the daily tip
        Jobs.run(RecalculateTipQueueIntentService::class.java)
        // After the notification and an idle, the tip pops up as the top fragment. It must be
        // dismissed before the home's daily tip row is read and clicked.
        TipViewModel.notifyTipReady(activity)
        ShadowLooper.idleMainLooper()
        (fm.fragments.last() as TipDialogFragment).dismiss()
        ShadowLooper.idleMainLooper()
        assertEquals("Smile", activity.findViewById<TextView>(R.id.dailyTipSummary).text.toString())
        // A click on the row reopens a tip dialog, checked after the idle.
        activity.findViewById<View>(R.id.dailyTipRow).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(fm.fragments.last() is TipDialogFragment)
    }

    /** Downloaded in full: the journey home under the showcase's title; a notification's extras open the quiz and the resource. */
    @Test fun journeyHomeAndDeepLinks() {
        // The extras name showcase 101, quiz 301 and resource 701. Starting with them opens the
        // quiz and resource dialogs under the tags "quizzes" and "resources".
        val intent = ReinforceMainActivity.createIntentWithExtras(RuntimeEnvironment.getApplication(), 101L, quizId = 301L, resourceId = 701L)
        val activity = Home.start(media = true, intent = intent)
        val fm = activity.supportFragmentManager
        // With everything downloaded, the header shows the showcase title and the content area
        // holds the journey fragment.
        assertEquals("Sales Basics", activity.findViewById<TextView>(R.id.showcaseTitle).text.toString())
        assertTrue(fm.findFragmentById(R.id.fragmentArea) is ReinforceMainJourneyFragment)
        assertTrue(fm.findFragmentByTag("quizzes") is MenuQuizzesDialogFragment)
        assertTrue(fm.findFragmentByTag("resources") is ResourcesDialogFragment)
    }

    /** A link to showcase 102 while 101 is the current one offers 102, which is on the cloud; OK opens the showcases. */
    @Test fun linkToAnotherShowcaseOffersIt() {
        // No media flag here: only the link's showcase differs from the current one. The offer is
        // the last dialog shown.
        val activity = Home.start(intent = ReinforceMainActivity.createIntentWithExtras(RuntimeEnvironment.getApplication(), 102L))
        val offer = Ui.dialogView(Ui.dialogs(activity).last())
        // The expected text is built from the same format string with the other showcase's title,
        // so the check follows the resource rather than a fixed sentence.
        assertTrue(Ui.find(offer, activity.getString(R.string.showcase_on_cloud, "Coaching Kit")) != null)
        // OK on the offer leads to the showcases dialog, found by its "showcases" tag.
        Ui.click(offer, activity.getString(R.string.ok))
        assertTrue(activity.supportFragmentManager.findFragmentByTag("showcases") is ShowcasesDialogFragment)
    }
}
