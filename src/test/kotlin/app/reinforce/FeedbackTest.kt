/*
 * Opens a course's options sheet from the Courses tab, fills in and submits the feedback dialog,
 * then runs queued work. It then reads the stored learning-record event to check its rating, text
 * and course key. Each lookup takes the single fragment of its type, so a missing or duplicated
 * one fails the test.
 */
package app.reinforce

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
import testsupport.Home
import testsupport.Jobs
import testsupport.Screens
import testsupport.Ui

/** A course's options offer feedback: the rating and comment given reach the learning-record server. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @Test fun courseFeedbackIsSent() {
        val home = Home.start()
        Ui.click(home.window.decorView, "Courses")
        val courses = Ui.fragments(home.supportFragmentManager).filterIsInstance<CoursesFragment>().single().recyclerView
        // Targeting extraInfo taps the row's options control rather than the row itself.
        Ui.tapRow(courses, Ui.rowOf(courses, "Product course"), R.id.extraInfo)  // the row's options
        val options = Ui.fragments(home.supportFragmentManager).filterIsInstance<OptionsSheetFragment>().single().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        Ui.tapRow(options, Ui.rowOf(options, "Provide feedback"))

        val dialog = Ui.fragments(home.supportFragmentManager).filterIsInstance<FeedbackDialogs>().single().requireView()
        dialog.findViewById<EditText>(R.id.feedbackText).setText("Clear and short.")
        // The rating is set as a float and read back from the stored event as the integer 4.
        dialog.findViewById<RatingBar>(R.id.rating).rating = 4f
        Screens.click("Submit")

        Jobs.runWork(2)  // the learning-record queue the feedback was put on
        // last() takes the newest stored feedback event for this course.
        val sent = PropertyManagerService(home).getItems(EventType.ProvideFeedbackCourse, 101L, null, null).last()
        assertEquals("901", sent.key2)
        assertEquals(4, JSONObject(sent.value).getInt("rating"))
        assertEquals("Clear and short.", JSONObject(sent.value).getString("feedbackText"))
    }
}
