/*
 * Drives the courses menu end to end under Robolectric. The dialog is shown on the home activity's
 * fragment manager, and its list is measured and laid out by hand so that rows exist. The first
 * row is then tapped, and the test checks both the sections screen and the submit queue content
 * provider. Each ShadowLooper.idleMainLooper call lets the fragment transactions and click
 * handling posted to the main looper run before the next lookup.
 */
package app.controller.courses

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.pelneria.android.surge9.propertymanager.model.entity.SubmitQueue
import com.swissvbs.asco.reinforce.R
import data.query.QueryBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testsupport.Home
import testsupport.Ui

/**
 * The courses menu lists the current showcase's courses; opening one shows the localised "Course"
 * title and records the view for the current showcase.
 */
@RunWith(RobolectricTestRunner::class)
class CoursesFragmentTest {
    @Test fun currentShowcaseCoursesAreListedAndOpened() {
        val home = Home.start()
        MenuCoursesDialogFragment.newInstance().show(home.supportFragmentManager, "courses")
        ShadowLooper.idleMainLooper()
        val list = Ui.fragments(home.supportFragmentManager).filterIsInstance<CoursesFragment>().single()
        val rows = list.recyclerView
        // Without an explicit measure and layout at a fixed 480 by 800 size, the RecyclerView has
        // no child views here, and getChildAt(0) would give nothing to read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 480, 800)
        val row = rows.getChildAt(0)
        assertEquals("Product course", row.findViewById<TextView>(R.id.course_title).text.toString())

        val time = SystemClock.uptimeMillis()
        // Both events share one down time and an event time 50 ms later, aimed at the centre of
        // the first row, so the pair reaches the list as a tap.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            rows.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, action, row.width / 2f, row.height / 2f, 0))
        ShadowLooper.idleMainLooper()

        val sections = Ui.fragments(home.supportFragmentManager).filterIsInstance<CourseSectionsFragment>().single()
        assertEquals("Course", sections.toolbar?.title.toString())
        // Reads every stored submit queue row through its URI; the view counts as recorded when
        // some row's JSON request holds key1 and key2 with the string values 101 and 901.
        val queued = QueryBuilder(SubmitQueue::class.java, app.cache.service.SubmitQueueService(home).submitQueueUri).queryAll(home)
        assertTrue(queued.any { it.jsonRequest.contains("\"key1\":\"101\"") && it.jsonRequest.contains("\"key2\":\"901\"") })
    }
}
