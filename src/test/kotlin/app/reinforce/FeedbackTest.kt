package app.reinforce

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.service.PropertyManagerService
import app.controller.courses.CoursesFragment
import com.swissvbs.asco.reinforce.R
import model.event.EventType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testsupport.Home
import testsupport.Jobs
import testsupport.Screens
import testsupport.Ui

/** A course's options offer feedback: the rating and comment given reach the learning-record server. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /** Taps [target] inside its list, as a finger on the screen would. */
    private fun tap(target: View) {
        var view = target
        var x = view.width / 2f; var y = view.height / 2f
        while (view !is RecyclerView) { x += view.left; y += view.top; view = view.parent as View }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, action, x, y, 0))
        ShadowLooper.idleMainLooper()
    }

    @Test fun courseFeedbackIsSent() {
        val home = Home.start()
        Ui.click(home.window.decorView, "Courses")
        val rows = all(home.supportFragmentManager).filterIsInstance<CoursesFragment>().single().recyclerView
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 480, 800)
        tap(rows.getChildAt(0).findViewById(R.id.extraInfo))  // the row's options
        tap(Ui.find(all(home.supportFragmentManager).filterIsInstance<OptionsSheetFragment>().single().requireView(), "Provide feedback")!!)

        val dialog = all(home.supportFragmentManager).filterIsInstance<FeedbackDialogs>().single().requireView()
        dialog.findViewById<EditText>(R.id.feedbackText).setText("Clear and short.")
        dialog.findViewById<RatingBar>(R.id.rating).rating = 4f
        Screens.click("Submit")

        Jobs.runWork(2)  // the learning-record queue the feedback was put on
        val sent = PropertyManagerService(home).getItems(EventType.ProvideFeedbackCourse, 101L, null, null).last()
        assertEquals("901", sent.key2)
        assertEquals(4, JSONObject(sent.value).getInt("rating"))
        assertEquals("Clear and short.", JSONObject(sent.value).getString("feedbackText"))
    }
}
