package app.reinforce

import android.widget.EditText
import android.widget.RatingBar
import app.activity.mapping.AppSettings
import app.service2.ApiRequest
import com.swissvbs.asco.reinforce.R
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.Home
import testsupport.Jobs
import testsupport.Ui

/** Feedback on a checklist, given as its options sheet offers it, reaches the learning-record store. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @Test
    fun feedbackIsSent() {
        val home = Home.start()
        FeedbackDialogs.newInstance(501L, 101L, FeedbackDialogs.FeedbackTarget.Checklist).show(home.supportFragmentManager, "FEEDBACK")
        val dialog = Ui.dialogView(Ui.dialogs(home).single())
        dialog.findViewById<EditText>(R.id.feedbackText).setText("Very clear steps")
        dialog.findViewById<RatingBar>(R.id.rating).rating = 4f
        Ui.click(dialog, home.getText(R.string.submit))
        Jobs.runWork(2)
        val records = ApiRequest(home).postRequest("https://learning-record.example/items",
            JSONObject().put("userId", AppSettings.getCurrentUser()!!.id)).toString()
        assertTrue(records, records.contains("Very clear steps"))
    }
}
