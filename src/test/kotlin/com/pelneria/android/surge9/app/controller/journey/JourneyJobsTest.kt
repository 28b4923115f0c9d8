package com.pelneria.android.surge9.app.controller.journey

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.activity.BaseModalDialogFragment
import app.controller.journey.MenuJourneyDialogFragment
import app.primer.MenuPrimersDialogFragment
import app.primer.PrimerViewFragment
import com.pelneria.android.surge9.app.controller.ReinforceMainJourneyFragment
import com.pelneria.android.surge9.app.controller.util.media.VideoPlayerActivity
import com.swissvbs.asco.reinforce.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testsupport.Home

/** J15: the learning journey of a downloaded journey showcase, opened from its home, its steps opening their items. */
@RunWith(RobolectricTestRunner::class)
class JourneyJobsTest {
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    @Test fun journeyStepsOpenTheirItems() {
        val activity = Home.start(media = true)
        val home = activity.supportFragmentManager.findFragmentById(R.id.fragmentArea) as ReinforceMainJourneyFragment
        assertEquals("7", home.requireView().findViewById<TextView>(R.id.progressText).text.toString())
        all(home.requireView()).filterIsInstance<Button>().single().performClick()
        ShadowLooper.idleMainLooper()
        val menu = activity.supportFragmentManager.findFragmentByTag("journey") as MenuJourneyDialogFragment
        val journey = menu.childFragmentManager.fragments.last() as JourneyFragment
        val steps = journey.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        fun step(i: Int) = steps.layoutManager!!.findViewByPosition(i)!!
        assertEquals("Read the primer", step(0).findViewById<TextView>(android.R.id.text1).text.toString())
        assertEquals(7, steps.adapter!!.itemCount)

        // the primer step opens the primer
        step(0).performClick()
        ShadowLooper.idleMainLooper()
        val primers = journey.childFragmentManager.findFragmentByTag("primers") as MenuPrimersDialogFragment
        assertTrue(primers.childFragmentManager.fragments.last() is PrimerViewFragment)
        primers.dismiss()
        ShadowLooper.idleMainLooper()

        // the demo step offers its video; OK opens it in the player
        step(3).performClick()
        ShadowLooper.idleMainLooper()
        val prompt = journey.childFragmentManager.fragments.last() as BaseModalDialogFragment
        all(prompt.requireView()).filterIsInstance<Button>().single { it.text.toString() == activity.getString(R.string.ok) }.performClick()
        ShadowLooper.idleMainLooper()
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, viewer.component!!.className)
        assertTrue(viewer.data.toString(), viewer.data.toString().endsWith("clip.mp4"))
    }
}
