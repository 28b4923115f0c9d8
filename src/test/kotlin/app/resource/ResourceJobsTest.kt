/*
 * Opens the resources list from the home screen's last tile and taps each entry. For each one it
 * checks the viewer that opens, what is downloaded into the app's files directory, and which
 * resource ids are recorded as viewed. openResources must run first, because it sets the activity
 * and list fields that tap, shown, download and the other helpers read. started waits for the
 * download progress dialog to go before taking the next started activity. The second test stops
 * async tasks from running so that a download can be cancelled before it starts.
 */
package app.resource

import android.content.Intent
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.cache.service.ResourceViewedStatusTable
import app.download.temp.ResourceDownloadProgressDialogFragment
import app.resource.dialog.MentorDetailsDialogFragment
import app.resource.dialog.ResourcePDFViewDialogFragment
import app.resource.dialog.ResourceWebViewDialogFragment
import app.resource.dialog.ResourcesDialogFragment
import com.drarerio.android.app.ChooserActivity
import com.pelneria.android.surge9.app.controller.ReinforceMainActivity
import com.pelneria.android.surge9.app.controller.resource.ResourcesFragment
import com.pelneria.android.surge9.app.controller.util.media.VideoPlayerActivity
import com.swissvbs.asco.reinforce.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import testsupport.Home
import testsupport.Ui
import java.io.File
import java.util.concurrent.Executor

/**
 * The home screen's resources row lists the showcase's resources; each opens in its viewer, a file not yet
 * on the device is downloaded first (or the download cancelled), and a downloaded one is shared.
 */
@RunWith(RobolectricTestRunner::class)
class ResourceJobsTest {

    private lateinit var activity: ReinforceMainActivity
    private lateinit var list: RecyclerView
    /**
     * A getter, so each read looks the dialog up again instead of keeping an instance that may be
     * stale.
     */
    private val resources get() = activity.supportFragmentManager.findFragmentByTag("resources") as ResourcesDialogFragment
    /**
     * Two managers deep: the resources dialog's first child fragment holds the list fragment in
     * its own manager.
     */
    private val listFragment get() = resources.childFragmentManager.fragments.first().childFragmentManager.findFragmentById(R.id.resource_list) as ResourcesFragment

    private fun openResources() {
        // the download events are static: none left from an earlier test of this JVM
        ResourceDownloadProgressDialogFragment.downloadCompleteEvent.liveData = null
        ResourceDownloadProgressDialogFragment.downloadedUriEvent.liveData = null
        activity = Home.start()
        Ui.waitFor { activity.findViewById<android.view.View>(R.id.homepage_list_item_container) != null }
        val tiles = activity.findViewById<LinearLayout>(R.id.homepage_list_item_container)
        // Relies on the resources tile being the last home tile.
        tiles.getChildAt(tiles.childCount - 1).performClick()
        Ui.idle()
        list = resources.requireView().findViewById(R.id.recyclerView)
    }

    /**
     * Passes NO_ID by default; the share step passes extraInfo to reach the row's options.
     */
    private fun tap(title: String, target: Int = android.view.View.NO_ID) = Ui.tapRow(list, Ui.rowOf(list, title), target)
    private inline fun <reified T : Fragment> shown(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) as T
    private fun close(tag: String) { (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dismiss(); Ui.idle() }
    /**
     * Null when the list fragment's manager holds no progress dialog, which is how a finished or
     * cancelled download shows.
     */
    private fun download(): ResourceDownloadProgressDialogFragment? =
        listFragment.childFragmentManager.fragments.filterIsInstance<ResourceDownloadProgressDialogFragment>().firstOrNull()
    /**
     * Waits out any download first, so the activity taken is the viewer launched after it.
     * nextStartedActivity consumes that entry, so each call sees the next one.
     */
    private fun started(): Intent {
        Ui.waitFor { download() == null }
        return shadowOf(activity).nextStartedActivity
    }
    private fun viewed() = ResourceViewedStatusTable(activity).getViewedResourceIds(101)

    @Test
    fun eachTypeOpensInItsViewerAfterItsDownloadAndIsShared() {
        openResources()
        assertEquals(9, list.adapter!!.itemCount)

        tap("Product website")
        val web = shown<ResourceWebViewDialogFragment>("resource_web").requireView().findViewById<WebView>(R.id.webView)
        assertEquals("https://media.example/files/1009/AC/lesson.html", shadowOf(web).lastLoadedUrl)
        close("resource_web")

        tap("Your mentor")
        assertNotNull(Ui.find(shown<MentorDetailsDialogFragment>("mentor_details").requireView(), "Anna Admin"))
        close("mentor_details")
        assertTrue(viewed().containsAll(listOf(707L, 708L)))

        // a course-type resource is one page: it shows in the slide viewer, and back returns to the list
        tap("Course summary")
        Ui.waitFor { Ui.find(resources.requireView(), "Value, proof, next step.") != null }
        // Popping the child back stack is the back step that leaves the slide viewer.
        resources.childFragmentManager.popBackStack(); Ui.idle()
        assertNull(Ui.find(resources.requireView(), "Value, proof, next step."))
        assertTrue(704L in viewed())

        // not on the device yet: the progress dialog downloads the file, then the player opens it
        tap("Demo clip")
        val video = started()
        assertEquals(VideoPlayerActivity::class.java.name, video.component!!.className)
        assertTrue(video.data.toString().endsWith("/1003/clip.mp4"))
        // Polled until the downloaded copy on disk has content.
        Ui.waitFor { File(activity.filesDir, ".temp/101/1003/clip.mp4").length() > 0 }

        tap("Sales podcast")
        assertEquals(VideoPlayerActivity::class.java.name, started().component!!.className)
        tap("Product photo")
        // An image opens through a plain ACTION_VIEW intent rather than the in-app player.
        started().let { assertEquals(Intent.ACTION_VIEW, it.action); assertTrue(it.data.toString().endsWith("/1001/picture.png")) }

        // the guide is locked by a code: entered, it downloads and shows in the PDF viewer
        tap("Product guide")
        // The code dialog is the last fragment added to the activity's manager by the tap.
        val code = activity.supportFragmentManager.fragments.last() as DialogFragment
        code.requireView().findViewById<EditText>(R.id.lock_code_input).setText("1357")
        Ui.click(code.requireDialog().window!!.decorView, activity.getString(R.string.unlock))
        // Waits for the PDF viewer, which appears only after the code is accepted and the file has
        // been fetched.
        Ui.waitFor { activity.supportFragmentManager.findFragmentByTag("resource_pdf") != null }
        assertTrue(File(activity.filesDir, ".temp/101/1002/guide.pdf").exists())
        close("resource_pdf")
        assertTrue(viewed().contains(702L))

        // the downloaded clip is shared through the chooser
        tap("Demo clip", R.id.extraInfo)
        val sheet = listFragment.childFragmentManager.findFragmentByTag("OPTIONS") as DialogFragment
        val options = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        Ui.tapRow(options, Ui.rowOf(options, activity.getString(R.string.share)))
        // The share goes through the chooser, whose extra must hold exactly one intent; single
        // fails if there are more or none.
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(ChooserActivity::class.java.name, share.component!!.className)
        val send = share.getParcelableArrayListExtra<Intent>(ChooserActivity.intentsExtra)!!.single()
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString().endsWith("/1003/clip.mp4"))
    }

    @Test
    fun aCancelledDownloadOpensNothing() {
        openResources()
        // An executor that drops every task keeps the download from running, so the progress
        // dialog stays up until it is cancelled.
        ShadowPausedAsyncTask.overrideExecutor(Executor { })
        tap("Call notes")
        val progress = download()!!
        Ui.click(progress.requireDialog().window!!.decorView, activity.getString(R.string.cancel))
        // Cancel removes the progress dialog at once, and no viewer was started.
        assertNull(download())
        assertNull(shadowOf(activity).nextStartedActivity)
        // No file is left behind, and the resource is not marked as viewed.
        assertTrue(!File(activity.filesDir, ".temp/101/1005/notes.txt").exists() && 705L !in viewed())
    }
}
