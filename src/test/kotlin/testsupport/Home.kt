package testsupport

import android.content.Context
import app.actions.ShowcaseStore
import app.service2.ShowcaseService
import app.service2.TeamSyncService
import com.pelneria.android.surge9.app.controller.ReinforceMainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * A logged-in user with a downloaded showcase, through the app's own services (the same the login and
 * download screens use), then the home screen started as the program starts it.
 */
object Home {
    fun login(email: String = "anna@example.com", password: String = "anna-pass1"): Context {
        StubBackend.start()
        // JobIntentService keeps each service's enqueuer, bound to the first test's scheduler: drop them
        (androidx.core.app.JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val context = RuntimeEnvironment.getApplication()
        TeamSyncService(context).login(email, password)
        return context
    }

    fun download(context: Context, showcaseId: Long = 101L) {
        val service = ShowcaseService(context)
        service.saveShowcase(service.fetchShowcase(showcaseId), false)
        ShowcaseStore.clearCache()
        ShowcaseStore.selectShowcase(context, showcaseId)
    }

    fun start(showcaseId: Long = 101L): ReinforceMainActivity {
        download(login(), showcaseId)
        val activity = Robolectric.buildActivity(ReinforceMainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }
}
