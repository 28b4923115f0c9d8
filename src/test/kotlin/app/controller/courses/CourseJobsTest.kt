/*
 * Opens the first home tile, which leads to the courses menu tagged courses, and walks its child
 * fragments. The second course row first shows a locked screen, and the first course's first
 * section opens a two-page pager. Paging to the end and leaving completes the course, and the test
 * then checks the stored unlock of course 901 in showcase 101, a milestones dialog, and that the
 * second row now opens its sections.
 */
package app.controller.courses

import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.cache.service.PreconditionCompletedService
import app.coaching.quiz.ui.MilestonesDialogFragment
import com.pelneria.android.surge9.common.model.constant.UnlockableItemType
import com.swissvbs.asco.reinforce.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testsupport.Home
import testsupport.Taps

/** A course opened from home, paged to its end and completed, unlocks the course its precondition names. */
@RunWith(RobolectricTestRunner::class)
class CourseJobsTest {
    @Test fun courseReadToItsEndUnlocksTheNext() {
        val activity = Home.start()
        // The first tile is taken to be the courses tile; the cast to MenuCoursesDialogFragment
        // fails if it is not.
        activity.findViewById<ViewGroup>(R.id.homepage_list_item_container).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        val menu = activity.supportFragmentManager.findFragmentByTag("courses") as MenuCoursesDialogFragment
        // The newest child fragment of the menu, which is the screen shown on top.
        fun shown() = menu.childFragmentManager.fragments.last()
        val courses = (shown() as CoursesFragment).recyclerView

        // the closing course waits for the product course: a tap shows its locked screen
        Taps.row(courses, 1)
        val locked = shown() as CourseLockedFragment
        // The legend shows the resource string for a course locked behind a condition.
        assertEquals(activity.getString(R.string.message_course_is_currently_locked_and_condition), locked.requireView().findViewById<TextView>(R.id.legend).text.toString())
        // Leaves the locked screen and returns to the course list.
        menu.popBackStack()
        ShadowLooper.idleMainLooper()

        Taps.row(courses, 0)
        Taps.row((shown() as CourseSectionsFragment).recyclerView, 0)
        val pager = shown() as CoursePagerFragment
        val label = pager.requireView().findViewById<TextView>(R.id.coursePageLabel)
        // The label counts pages from 1, out of the course's two.
        assertEquals("1 of 2", label.text.toString())
        Taps.swipeLeft(pager.requireView().findViewById<ViewPager>(R.id.pager))
        assertEquals("2 of 2", label.text.toString())

        // leaving the last slide completes the course; the closing course is announced unlocked and opens
        menu.popBackStack()
        // Runs the work queued when the pager closes, where the completion is saved.
        ShadowLooper.idleMainLooper()
        // Course 901 is now stored as unlocked for showcase 101.
        assertTrue(PreconditionCompletedService(activity).isItemUnlocked(101L, 901L, UnlockableItemType.Course))
        // The milestones dialog is added to the activity's fragment manager, not the menu's.
        assertTrue(activity.supportFragmentManager.fragments.any { it is MilestonesDialogFragment })
        // The second pop leaves the sections screen and returns to the course list, so the same
        // recyclerView is tapped again.
        menu.popBackStack()
        ShadowLooper.idleMainLooper()
        Taps.row(courses, 1)
        // The second row now opens its sections instead of the locked screen.
        assertTrue(shown() is CourseSectionsFragment)
    }
}
