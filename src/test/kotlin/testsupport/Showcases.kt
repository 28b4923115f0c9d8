/*
 * Chains the app's own loaders and services synchronously on the test thread: storage space,
 * showcase summaries, the showcase JSON, download progress, saving, then media. Each step runs
 * before the next starts. runWork skips the system's scheduling by calling a service's handler
 * reflectively on a freshly created instance.
 */
package testsupport

import android.app.Service
import android.content.Context
import android.content.Intent
import app.actions.ShowcaseStore
import app.loader.JsonIdLoader
import app.loader.ShowcaseLoader
import app.service2.ShowcaseService
import app.showcase.download2.CloudShowcaseService
import com.pelneria.android.surge9.app.service.download.DownloadMediaIntentService
import android.os.Environment
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowStatFs

/** Downloads and opens seeded showcases the way the app's download screen does. */
object Showcases {
    /** For a logged-in user: fetches the showcase, saves it, downloads its media and makes it the current one. */
    fun download(context: Context, showcaseId: Long) {
        roomOnDevice()
        ShowcaseService(context).syncShowcaseSummaries()
        val json = ShowcaseLoader(context, showcaseId).loadInBackground()!!.json
        CloudShowcaseService(context).updateDownloadProgress(showcaseId, 0f)
        val saver = JsonIdLoader(json, false, context)
        // The saver must return the showcase's own id; any other result fails the test with the
        // loader's exception in the message.
        check(saver.loadInBackground() == showcaseId) { "showcase $showcaseId not saved: ${saver.loadException}" }
        runWork(DownloadMediaIntentService::class.java)
        ShowcaseStore.setCurrentShowcaseId(context, showcaseId)
    }

    /** Gives the device 4 GB of free storage (Robolectric's default is none). */
    fun roomOnDevice() = ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 shl 20, 1 shl 20, 1 shl 20)

    /** Runs a JobIntentService's (or IntentService's) work for the intent on this thread, as the system would. */
    fun runWork(service: Class<out Service>, intent: Intent = Intent()) {
        // create() runs onCreate only, so no start command reaches the service and its work runs
        // solely through the reflective call below.
        val s = Robolectric.buildService(service).create().get()
        // Only methods declared on the given class itself are searched, so a handler it merely
        // inherits is not found and first throws.
        val m = service.getDeclaredMethods().first { it.name == "onHandleWork" || it.name == "onHandleIntent" }
        m.isAccessible = true
        m.invoke(s, intent)
    }
}
