/*
 * Robolectric tests that drive the showcase screens end to end against a stub backend, starting
 * each time from the logged-in state that logIn sets up. Background loaders and services are not
 * left to run on their own. `until` advances the paused main looper in small steps until a
 * condition holds, and Showcases.runWork is handed each service class whose work must happen.
 * Assertions read the MediaDownload provider rows, the showcase files on disk, AppSettings, and
 * the queue of started activities and services. The helpers depend on order: tap waits for layout
 * before it measures, and press acts on the newest modal dialog.
 */
package app.showcase

import android.app.NotificationManager
import android.os.Looper
import android.os.SystemClock
import java.time.Duration
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import android.content.ContentValues
import app.activity.BaseModalDialogFragment
import com.pelneria.android.surge9.app.controller.showcase.ShowcasesDialogFragment
import com.pelneria.android.surge9.app.service.GetShowcaseSummariesIntentService
import com.pelneria.android.surge9.content.model.entity.CloudShowcase
import backend.Backend
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.activity.mapping.AppSettings
import com.pelneria.android.surge9.app.controller.user.LoginActivity
import app.onboarding.BoardingDialogFragment
import app.onboarding.ShowcasesFragment
import app.service2.TeamSyncService
import com.pelneria.android.surge9.app.controller.ReinforceMainActivity
import com.pelneria.android.surge9.app.controller.ReinforceShowcasesActivity
import com.pelneria.android.surge9.app.service.download.CancelDownloadShowcaseIntentService
import com.pelneria.android.surge9.app.service.download.DownloadMediaIntentService
import com.pelneria.android.surge9.content.model.entity.MediaDownload
import com.swissvbs.asco.reinforce.R
import file.provider.FileProviderHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testsupport.Showcases
import testsupport.StubBackend
import java.io.File

/** Onboarding, the cloud list and its downloads, my device, showcase info, the update prompt. */
@RunWith(RobolectricTestRunner::class)
class ShowcaseJobsTest {
    /**
     * A getter rather than a stored value, so each access returns the application Robolectric has
     * set up for the running test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test in this order: the stub backend starts, the user logs in through
     * TeamSyncService, and then the room is placed on the device.
     */
    @Before fun logIn() {
        StubBackend.start()
        TeamSyncService(context).login("anna@example.com", "anna-pass1")
        Showcases.roomOnDevice()
    }

    /** Idles the main looper until the condition holds (loaders work on background threads). */
    private fun until(what: String, condition: () -> Boolean) {
        // The deadline uses the wall clock, not the looper clock, so background threads get real
        // time to finish.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            // check throws IllegalStateException with a message naming what was awaited, so a
            // stuck test fails with a reason instead of hanging.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // Both steps are needed. Idling runs the main-thread callbacks that are due, and
            // sleeping gives worker threads time. Either step alone can leave the condition false
            // for good.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** A finger tap on a view inside a list row, as the list's touch listener sees it. */
    private fun tap(list: RecyclerView, target: View) {
        // Positions are read from the laid-out views, so a pending layout would give stale
        // coordinates.
        until("the list laid out") { !list.isLayoutRequested } // a finger taps what the screen shows,
        // Advances the looper clock a full second so this gesture is not seen as following
        // straight on from the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // a moment after the last tap
        val at = IntArray(2).also { target.getLocationInWindow(it) }
        val origin = IntArray(2).also { list.getLocationInWindow(it) }
        // The centre of the target, relative to the list. For example, a target at window x 300
        // with width 100 inside a list at x 20 gives 300 − 20 + 50 = 330.
        val x = (at[0] - origin[0] + target.width / 2).toFloat()
        val y = (at[1] - origin[1] + target.height / 2).toFloat()
        val now = SystemClock.uptimeMillis()
        // DOWN and then UP at the same time and point are sent to the list, so its touch listener
        // sees them, rather than calling performClick on the target.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        // Runs whatever the UP event posted to the main thread.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Only rows attached to the list (childCount) are searched. first throws
     * NoSuchElementException when no row has the title.
     */
    private fun row(list: RecyclerView, title: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(android.R.id.title).text == title }

    /**
     * Returns (media_id, download_status) pairs for one showcase, ordered by media_id. `!!` fails
     * the test if the provider returns no cursor, and use closes the cursor.
     */
    private fun mediaRows(showcaseId: Long) = context.contentResolver.query(MediaDownload.CONTENT_URI,
        arrayOf("media_id", "download_status"), "showcase_id = ?", arrayOf(showcaseId.toString()), "media_id")!!
        .use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) to c.getString(1) else null }.toList() }

    /**
     * The first run goes through the carousel, the cloud picker and a download, then hands over to
     * home.
     */
    @Test fun firstRunShowsTheCarouselThenThePickerAndOpensHomeWithTheDownloadedShowcase() {
        val activity = Robolectric.buildActivity(ReinforceShowcasesActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val boarding = activity.supportFragmentManager.findFragmentByTag("boarding") as BoardingDialogFragment
        boarding.requireView().findViewById<View>(R.id.skipAction).performClick()
        ShadowLooper.idleMainLooper()
        // Skipping leaves the carousel and hides its skip action.
        assertEquals(View.GONE, boarding.requireView().findViewById<View>(R.id.skipAction).visibility)

        // single() also asserts that exactly one picker is shown.
        val picker = boarding.childFragmentManager.fragments.filterIsInstance<ShowcasesFragment>().single()
        val list = picker.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        until("the cloud showcases") { list.childCount == 2 }
        tap(list, row(list, "Sales Basics").findViewById(R.id.download))

        // Saving the showcase queues its media rows, and nothing is downloaded until the service
        // is run.
        until("the showcase saved with its media queued") { mediaRows(101).isNotEmpty() }
        Showcases.runWork(DownloadMediaIntentService::class.java)
        // The picker finishes its activity once the download completes.
        until("the picker hands over") { activity.isFinishing }

        assertEquals(101L, AppSettings(context).lastAccessShowcaseId)
        assertEquals(ReinforceMainActivity::class.java.name, shadowOf(context).nextStartedActivity.component!!.className)
        assertTrue(mediaRows(101).all { it.second == "Downloaded" })
        // Media files are stored in a folder named by media id, next to the showcase JSON file.
        assertTrue(File(FileProviderHelper.getShowcaseJSONFile(context, 101).parentFile, "1003/clip.mp4").isFile)
    }

    /** Presses the button with this label on the newest dialog of the fragment manager, as its window shows it. */
    private fun press(fm: FragmentManager, label: Int) {
        // Dialog content lives in the dialog's own window, so the button bar is looked up from its
        // decor view. last() picks the most recently added modal fragment.
        val bar = fm.fragments.filterIsInstance<BaseModalDialogFragment>().last().dialog!!.window!!.decorView.findViewById<ViewGroup>(R.id.buttonBar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it.isShown && (it as Button).text == context.getString(label) }.performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Row titles in child order, which is the order shown on screen.
     */
    private fun titles(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(android.R.id.title).text.toString() }

    /** The first run's showcase picker, past the carousel. */
    private fun picker(activity: ReinforceShowcasesActivity): ShowcasesFragment {
        // Lets the fragment transactions posted during setup run before the boarding fragment is
        // looked up.
        ShadowLooper.idleMainLooper()
        val boarding = activity.supportFragmentManager.findFragmentByTag("boarding") as BoardingDialogFragment
        boarding.requireView().findViewById<View>(R.id.skipAction).performClick()
        ShadowLooper.idleMainLooper()
        return boarding.childFragmentManager.fragments.filterIsInstance<ShowcasesFragment>().single()
    }

    /**
     * Search, sorting, the summary dialog and one broken-off media download, all in the picker.
     */
    @Test fun pickerSearchesSortsShowsTheSummaryAndFetchesAgainAFileTheServerBrokeOff() {
        val activity = Robolectric.buildActivity(ReinforceShowcasesActivity::class.java).setup().get()
        val picker = picker(activity)
        val boarding = picker.parentFragment as BoardingDialogFragment
        val list = picker.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Before any sort is chosen, the newer showcase comes first.
        until("the cloud showcases, newest first") { titles(list) == listOf("Sales Basics", "Coaching Kit") }

        // The filter matches "coach" against "Coaching Kit" regardless of case.
        picker.requireView().findViewById<EditText>(R.id.search_text_box).setText("coach")
        until("the search result") { titles(list) == listOf("Coaching Kit") }
        // The search is cleared first so both rows are present for the sort check.
        picker.requireView().findViewById<EditText>(R.id.search_text_box).setText("")
        picker.requireView().findViewById<View>(R.id.action_sort).performClick()
        ShadowLooper.idleMainLooper()
        val sort = boarding.childFragmentManager.findFragmentByTag("showcasesSort")!!
        val options = sort.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Picks the sort option whose label is the name string.
        tap(options, (0 until options.childCount).map { options.getChildAt(it) }.first { it.findViewById<TextView>(R.id.option_text).text == context.getString(R.string.name) })
        until("the list by name") { titles(list) == listOf("Coaching Kit", "Sales Basics") }

        // Tapping the title opens the summary, while tapping the download icon starts a download.
        tap(list, row(list, "Sales Basics").findViewById(android.R.id.title))
        val summary = boarding.childFragmentManager.findFragmentByTag("showcaseSummaryDialog")!!.requireView()
        assertEquals("Sales Basics", summary.findViewById<TextView>(R.id.title).text.toString())
        assertTrue(summary.findViewById<TextView>(R.id.descriptionValueBlock).text.startsWith("Everything a new sales rep"))
        (boarding.childFragmentManager.findFragmentByTag("showcaseSummaryDialog") as DialogFragment).dismiss()
        ShadowLooper.idleMainLooper()

        Backend.failMedia(1003) // the server breaks off this file once
        tap(list, row(list, "Sales Basics").findViewById(R.id.download))
        until("the media queued") { mediaRows(101).isNotEmpty() }
        Showcases.runWork(DownloadMediaIntentService::class.java)
        // The stub clears this property once it has failed the file, so null proves the first run
        // hit the failure.
        assertEquals("the server broke the file off", null, System.getProperty("backend.failMedia"))
        // the network job's next run of the media download fetches the file again
        Showcases.runWork(DownloadMediaIntentService::class.java)
        // A second service run is needed because the first run left media 1003 unfinished.
        until("the picker hands over") { activity.isFinishing }
        assertTrue(mediaRows(101).all { it.second == "Downloaded" })
    }

    /**
     * The partial download choice, then cancelling it, then offering and downloading it again.
     */
    @Test fun partialChoiceDownloadsOnlyWhatAPartialKeepsAndACancelledDownloadIsOfferedAgain() {
        val activity = Robolectric.buildActivity(ReinforceShowcasesActivity::class.java).setup().get()
        val picker = picker(activity)
        val fm = picker.requireFragmentManager()
        val list = picker.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        until("the cloud showcases") { list.childCount == 2 }
        fun icon(id: Int) = row(list, "Coaching Kit").findViewById<View>(id)
        // Requires a non-zero width as well, so the icon is laid out and not just visible in name.
        fun shown(id: Int) = icon(id).let { it.isShown && it.width > 0 } // laid out where a finger finds it

        tap(list, icon(R.id.download))
        until("the partial choice") { fm.fragments.any { it is PartialDownloadDialogFragment } }
        val choice = fm.fragments.filterIsInstance<PartialDownloadDialogFragment>().single().dialog!!.window!!.decorView
        assertTrue(choice.findViewById<TextView>(R.id.message).text.startsWith("Download the full showcase or only the first"))
        press(fm, R.string.partial_download)
        until("the partial download queued") { mediaRows(102).isNotEmpty() && shown(R.id.cancelDownload) }
        // The partial download queues only media 1001.
        assertEquals(listOf(1001L), mediaRows(102).map { it.first }) // the video is left for later

        tap(list, icon(R.id.cancelDownload))
        // The row shows the cancelling text before the cancel service has run.
        until("the row cancelling") { row(list, "Coaching Kit").findViewById<TextView>(R.id.message).text.toString() == context.getString(R.string.cancelling) }
        // Drains the queue of started services up to the cancel intent. first throws if the queue
        // ends (null) before that intent is found.
        val cancel = generateSequence { shadowOf(context).nextStartedService }.first { it.component!!.className == CancelDownloadShowcaseIntentService::class.java.name }
        Showcases.runWork(CancelDownloadShowcaseIntentService::class.java, cancel)
        // The download service runs after the cancel has removed the rows, so nothing is fetched.
        Showcases.runWork(DownloadMediaIntentService::class.java)
        until("the download offered again") { shown(R.id.download) }
        assertTrue(mediaRows(102).isEmpty())

        tap(list, icon(R.id.download))
        until("the partial choice again") { fm.fragments.any { it is PartialDownloadDialogFragment } }
        press(fm, R.string.partial_download)
        until("the partial download queued again") { mediaRows(102).isNotEmpty() }
        Showcases.runWork(DownloadMediaIntentService::class.java)
        until("the picker hands over") { activity.isFinishing }
        // After the second partial choice, exactly one row is left, and it is downloaded.
        assertEquals(listOf(1001L to "Downloaded"), mediaRows(102))
    }

    /**
     * Builds home and idles the looper so its startup work has run before the caller looks at
     * views.
     */
    private fun home(): ReinforceMainActivity {
        val home = Robolectric.buildActivity(ReinforceMainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return home
    }

    @Test fun myDeviceListsTheDownloadedShowcasesSwitchesToOneAndDeletesAnother() {
        // 102 is downloaded first, so 101 is the second showcase on the device.
        Showcases.download(context, 102)
        Showcases.download(context, 101)
        // the second showcase on the device is a first download, so no update notice
        assertEquals(null, shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(101))
        val home = home()
        home.findViewById<View>(R.id.showcases).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = home.supportFragmentManager.findFragmentByTag("showcases") as ShowcasesDialogFragment
        val device = dialog.childFragmentManager.fragments.filterIsInstance<MyDeviceFragment>().single()
        val list = device.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // A set is compared because the order of the rows is not part of this check.
        until("the showcases on this device") { titles(list).toSet() == setOf("Sales Basics", "Coaching Kit") }

        // Tapping a title switches to that showcase and restarts home.
        tap(list, row(list, "Coaching Kit").findViewById(android.R.id.title))
        assertEquals(102L, AppSettings(context).lastAccessShowcaseId)
        assertEquals(ReinforceMainActivity::class.java.name, shadowOf(context).nextStartedActivity.component!!.className)

        tap(list, row(list, "Sales Basics").findViewById(R.id.delete))
        // The confirmation dialog belongs to the showcases dialog's child fragment manager.
        press(dialog.childFragmentManager, R.string.delete)
        until("the deleted showcase gone") { titles(list) == listOf("Coaching Kit") }
        assertTrue(mediaRows(101).isEmpty())
        assertTrue(!FileProviderHelper.getShowcaseJSONFile(context, 101).exists())
        // Deleting removes only the chosen showcase's media rows and JSON file.
        assertTrue(FileProviderHelper.getShowcaseJSONFile(context, 102).exists())

        // the last one, the open one: the login screen follows, with no dialog left over the closing home
        tap(list, row(list, "Coaching Kit").findViewById(R.id.delete))
        press(dialog.childFragmentManager, R.string.delete)
        assertTrue(home.isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowOf(context).nextStartedActivity.component!!.className)
        // Deleting the open and last showcase closes home and starts login, and no modal dialog is
        // left on the device list.
        assertTrue(device.childFragmentManager.fragments.none { it is BaseModalDialogFragment })
    }

    @Test fun aboutShowsTheCurrentShowcase() {
        Showcases.download(context, 101)
        val home = home()
        home.findViewById<View>(R.id.about).performClick()
        ShadowLooper.idleMainLooper()
        val info = home.supportFragmentManager.findFragmentByTag("about")!!.requireView()
        // The about screen shows the stored showcase's title, description, access type and
        // organization.
        assertEquals("Sales Basics", info.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Everything a new sales rep needs in the first month.", info.findViewById<TextView>(R.id.description).text.toString())
        assertEquals(context.getString(R.string.organization), info.findViewById<TextView>(R.id.access_type).text.toString())
        assertEquals("Example Sales Academy", info.findViewById<TextView>(R.id.userOrganization).text.toString())
    }

    @Test fun afterTheSummarySyncHomeOffersTheNewerVersion() {
        Showcases.download(context, 102)
        // the copy on this device is older than the one on the cloud
        context.contentResolver.update(CloudShowcase.CONTENT_URI, ContentValues().apply { put("local_update_timestamp", 0L) }, "_id = ?", arrayOf("102"))
        val home = home()
        // Opening home starts the summary sync, and reading nextStartedService also removes it
        // from the queue.
        assertEquals(GetShowcaseSummariesIntentService::class.java.name, shadowOf(context).nextStartedService.component!!.className)
        // Running the sync lets home compare timestamps and show the update prompt.
        Showcases.runWork(GetShowcaseSummariesIntentService::class.java)
        ShadowLooper.idleMainLooper()

        // Download on the prompt starts the update and shows its progress dialog.
        press(home.supportFragmentManager, R.string.download)
        val progress = home.supportFragmentManager.fragments.filterIsInstance<ShowcaseDownloadProgressDialogFragment>().single()

        progress.dialog!!.onBackPressed() // closing the dialog stops the update
        ShadowLooper.idleMainLooper()
        assertTrue(home.supportFragmentManager.fragments.none { it is ShowcaseDownloadProgressDialogFragment })
        // any drains the queue of started services until it finds the cancel intent.
        assertTrue(generateSequence { shadowOf(context).nextStartedService }.any { it.component!!.className == CancelDownloadShowcaseIntentService::class.java.name })
    }

    /**
     * Starts the update as in the previous test, then recreates the activity in the middle of it.
     */
    @Test fun rotatingDuringTheUpdateKeepsItsDownload() {
        Showcases.download(context, 102)
        context.contentResolver.update(CloudShowcase.CONTENT_URI, ContentValues().apply { put("local_update_timestamp", 0L) }, "_id = ?", arrayOf("102"))
        val controller = Robolectric.buildActivity(ReinforceMainActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        Showcases.runWork(GetShowcaseSummariesIntentService::class.java)
        ShadowLooper.idleMainLooper()
        press(controller.get().supportFragmentManager, R.string.download)
        controller.recreate()
        ShadowLooper.idleMainLooper()
        // The recreation must not start the cancel service, so the update's download keeps
        // running.
        assertTrue(generateSequence { shadowOf(context).nextStartedService }.none { it.component!!.className == CancelDownloadShowcaseIntentService::class.java.name })
    }
}
