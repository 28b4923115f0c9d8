/*
 * Robolectric tests of the learning journey on a fully downloaded journey showcase. The first test
 * goes from the home's continue button to the journey dialog, answers the adaptive profiler and
 * waits for the showcase store to finish completing. It then clicks steps 0, 2 and 3 and checks
 * that each opens its item: primer, flashcard cards, and a video offer handed to the player
 * activity. Each nested dialog is dismissed before the next step is clicked. The second test
 * recreates the activity with the journey open and counts journey fragments.
 */
package com.pelneria.android.surge9.app.controller.journey

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.actions.ShowcaseStore
import app.activity.BaseModalDialogFragment
import app.controller.journey.MenuJourneyDialogFragment
import app.controller.journey.MenuProfilerDialogFragment
import app.flashcard.display.FlashcardMenuFragment
import app.flashcard.display.FlashcardViewFragment
import app.primer.MenuPrimersDialogFragment
import app.primer.PrimerViewFragment
import com.pelneria.android.surge9.app.controller.ReinforceMainActivity
import com.pelneria.android.surge9.app.controller.ReinforceMainJourneyFragment
import com.pelneria.android.surge9.app.controller.util.media.VideoPlayerActivity
import com.swissvbs.asco.reinforce.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testsupport.Home
import testsupport.Jobs
import testsupport.Ui

/** The learning journey of a downloaded journey showcase, opened from its home: its profiler first, then its steps opening their items. */
@RunWith(RobolectricTestRunner::class)
class JourneyJobsTest {
    @Test fun journeyStepsOpenTheirItems() {
        val activity = Home.start(media = true)
        val home = activity.supportFragmentManager.findFragmentById(R.id.fragmentArea) as ReinforceMainJourneyFragment
        // The progress text shows 7, matching the seven steps the list holds below.
        assertEquals("7", home.requireView().findViewById<TextView>(R.id.progressText).text.toString())
        // nothing done yet: the program is not completed
        assertNull(Ui.find(home.requireView(), activity.getString(R.string.journey_completed_message_for_program)))
        Ui.click(home.requireView(), activity.getString(R.string.continue_))
        val menu = activity.supportFragmentManager.findFragmentByTag("journey") as MenuJourneyDialogFragment
        // The journey fragment lives inside the menu dialog's child fragment manager, not the
        // activity's.
        val journey = menu.childFragmentManager.fragments.first { it is JourneyFragment } as JourneyFragment

        // the adaptive journey asks its profiler (the onboarding survey) first and takes its answers
        val profiler = journey.childFragmentManager.findFragmentByTag("profiler") as MenuProfilerDialogFragment
        // A non-null text taps that answer first; null answers nothing. The last child of the
        // bottom bar is then clicked before next. Each click is followed by an idle so the pager
        // and fragments settle before the next lookup.
        fun answer(text: String?) {
            text?.let { Ui.click(profiler.requireView(), it) }
            val bar = profiler.requireView().findViewById<ViewGroup>(R.id.bottom_bars)
            bar.getChildAt(bar.childCount - 1).performClick(); Ui.idle()
            profiler.requireView().findViewById<View>(R.id.next_button).performClick(); Ui.idle()
        }
        // One answer picked on the first page, none on the second.
        answer("Very")
        answer(null)
        // Steps are read only after the store has no completion pending and the profiler has left,
        // so the list reflects the answers.
        Ui.waitFor { !ShowcaseStore.getInstance(activity)!!.isPendingCompletion && !profiler.isAdded }

        val steps = journey.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // findViewByPosition only returns laid-out rows; the !! fails the test if a position is
        // off screen.
        fun step(i: Int) = steps.layoutManager!!.findViewByPosition(i)!!
        assertEquals("Read the primer", step(0).findViewById<TextView>(android.R.id.text1).text.toString())
        // Seven steps; only positions 0, 2 and 3 are opened below.
        assertEquals(7, steps.adapter!!.itemCount)

        // the primer step opens the primer
        step(0).performClick()
        // Each step opens a dialog fragment inside the journey's child manager. The idle commits
        // it before the lookup by tag.
        ShadowLooper.idleMainLooper()
        val primers = journey.childFragmentManager.findFragmentByTag("primers") as MenuPrimersDialogFragment
        assertTrue(primers.childFragmentManager.fragments.last() is PrimerViewFragment)
        // Dismissed and idled so the next step's dialog is not nested under this one.
        primers.dismiss()
        ShadowLooper.idleMainLooper()

        // the flashcards step opens its open deck's cards
        step(2).performClick()
        ShadowLooper.idleMainLooper()
        val decks = journey.childFragmentManager.findFragmentByTag("flashcard_decks") as FlashcardMenuFragment
        assertTrue(decks.childFragmentManager.fragments.last() is FlashcardViewFragment)
        decks.dismiss()
        ShadowLooper.idleMainLooper()

        // the demo step offers its video; OK opens it in the player
        step(3).performClick()
        ShadowLooper.idleMainLooper()
        val prompt = journey.childFragmentManager.fragments.last() as BaseModalDialogFragment
        // The prompt must hold exactly one OK button; single() fails otherwise.
        Ui.views(prompt.requireView()).filterIsInstance<Button>().single { it.text.toString() == activity.getString(R.string.ok) }.performClick()
        ShadowLooper.idleMainLooper()
        // nextStartedActivity consumes the started intent, so it can be read only once.
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, viewer.component!!.className)
        // The intent's data must be the clip's URI, ending in the file name.
        assertTrue(viewer.data.toString(), viewer.data.toString().endsWith("clip.mp4"))
    }

    @Test fun journeyTurnedKeepsOneJourney() {
        Home.download(Home.login(), media = true)
        // No extras: the activity opens on the downloaded showcase as a plain start.
        val controller = Robolectric.buildActivity(ReinforceMainActivity::class.java).setup()
        Jobs.until { controller.get().loadIsFinished }
        val home = controller.get().supportFragmentManager.findFragmentById(R.id.fragmentArea) as ReinforceMainJourneyFragment
        Ui.click(home.requireView(), controller.get().getString(R.string.continue_))

        // the device turns with the journey open: the journey shows once, not twice
        controller.recreate()
        // recreate runs the full teardown and restore; the idle lets restored fragments reattach
        // before counting.
        ShadowLooper.idleMainLooper()
        val menu = controller.get().supportFragmentManager.findFragmentByTag("journey") as MenuJourneyDialogFragment
        // Exactly one JourneyFragment under the restored menu; two would mean the restore added a
        // second copy.
        assertEquals(1, menu.childFragmentManager.fragments.count { it is JourneyFragment })
    }
}
