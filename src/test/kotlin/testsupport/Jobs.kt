package testsupport

import android.content.Intent
import androidx.core.app.JobIntentService
import org.robolectric.Robolectric

/** Runs a JobIntentService's work now, on this thread, as the system would after enqueueWork. */
object Jobs {
    fun run(service: Class<out JobIntentService>, intent: Intent = Intent()) {
        val instance = Robolectric.buildService(service).create().get()
        JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(instance, intent)
    }
}
