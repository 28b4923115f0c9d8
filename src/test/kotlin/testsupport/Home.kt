/*
 * Test helpers that bring the app to a logged-in user with a downloaded showcase, and then to the
 * home screen. login first resets static state that outlives a test, then signs in through
 * TeamSyncService. download runs the summary sync, the progress update, the fetch and the save in
 * that order, and then selects the showcase. start calls login, then download, then builds
 * ReinforceMainActivity and waits for its first load.
 */
package testsupport

import android.content.Context
import android.content.Intent
import android.os.Environment
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.actions.ShowcaseStore
import app.service2.ShowcaseService
import app.showcase.download2.CloudShowcaseService
import app.service2.TeamSyncService
import com.pelneria.android.surge9.app.service.download.DownloadMediaIntentService
import com.pelneria.android.surge9.app.controller.ReinforceMainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs

/**
 * A logged-in user with a downloaded showcase, through the app's own services (the same the login and
 * download screens use), then the home screen started as the program starts it.
 */
object Home {
    fun login(email: String = "anna@example.com", password: String = "anna-pass1"): Context {
        StubBackend.start()
        // JobIntentService keeps each service's enqueuer, bound to the first test's scheduler: drop them
        (androidx.core.app.JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // each test has a new Application, but FileProvider (its data roots), LocalBroadcastManager and the view
        // models' factory keep the first test's in static fields: all three start afresh
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // With the singleton field set to null, the next getInstance creates a manager bound to
        // this test's Application.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val context = RuntimeEnvironment.getApplication()
        // The email and password defaults pick the stub backend's default user. The returned
        // context is the application itself.
        TeamSyncService(context).login(email, password)
        return context
    }

    /**
     * As the showcases screen downloads: the cloud list, the download's start, the showcase saved (a [partial]
     * download keeps to audio and images); with [media], the media download the save enqueues runs too.
     */
    fun download(context: Context, showcaseId: Long = 101L, media: Boolean = false, partial: Boolean = false) {
        val service = ShowcaseService(context)
        // Summaries are synced first, then a progress of 0 marks the download as begun. Only then
        // is the full showcase fetched and saved.
        service.syncShowcaseSummaries()
        CloudShowcaseService(context).updateDownloadProgress(showcaseId, 0f)
        service.saveShowcase(service.fetchShowcase(showcaseId), partial)
        if (media) {
            // Registers 1 shl 20, that is 1 048 576, blocks as total, free and available for the
            // data directory, so a free-space check sees room.
            ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 shl 20, 1 shl 20, 1 shl 20) // a device with room
            // Runs the media work on this thread, right after the save.
            Jobs.run(DownloadMediaIntentService::class.java)
        }
        // The store's cache is cleared before selecting, so the selection does not come from what
        // was cached before the save.
        ShowcaseStore.clearCache()
        ShowcaseStore.selectShowcase(context, showcaseId)
    }

    /**
     * With a null intent the activity is built as a plain launch. A given intent, such as a
     * notification's, is passed to it instead.
     */
    fun start(showcaseId: Long = 101L, media: Boolean = false, partial: Boolean = false, intent: Intent? = null): ReinforceMainActivity {
        download(login(), showcaseId, media, partial)
        val activity = Robolectric.buildActivity(ReinforceMainActivity::class.java, intent).setup().get()
        // the first sync runs on its own thread; the home is complete when it has ended
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (activity.loadIsFinished) break
            Thread.sleep(50)
        }
        // The activity is returned even if the limit ran out first. Callers that need the load
        // wait again, as with Jobs.until on isLoaded.
        return activity
    }
}
