/*
 * check writes the remoteConfigStateStale flag, passes the given values (null included) to
 * setServerValues, observes a new AppUpdateViewModel from a fully set-up activity and drains the
 * main looper. It returns every value posted, in order. The tests compare these lists: one value
 * for each outcome, and none when the check stops early.
 */
package app.activity

import android.app.Application
import app.activity.mapping.AppSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The update check against the installed version 1.0: forced, optional, none, and no value set. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateViewModelTest {
    private fun check(values: Map<String, String>?): List<AppUpdateViewModel.AppUpdateType?> {
        val app = RuntimeEnvironment.getApplication() as Application
        // commit writes synchronously, so the flag is stored before the view model is built.
        AppSettings(app).preferences.edit().putBoolean("remoteConfigStateStale", true).commit()
        FirebaseRemoteConfig.getInstance().setServerValues(values)
        // setup takes the activity to resumed, which makes it an active lifecycle owner, so
        // observed values are delivered.
        val owner = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val results = mutableListOf<AppUpdateViewModel.AppUpdateType?>()
        AppUpdateViewModel(app).observe(owner, androidx.lifecycle.Observer { results.add(it) })
        // Runs the queued main-thread work, so posted results are in the list before it is
        // returned.
        ShadowLooper.idleMainLooper()
        return results
    }

    @Test fun outcomes() {
        // A compat version of 2.0 is above the installed 1.0, so the update is forced.
        assertEquals(listOf(AppUpdateViewModel.AppUpdateType.Force), check(mapOf("asco_advantage_compat_version" to "2.0")))
        // Compat 1.0 is met but the latest version, 1.1, is newer than 1.0, so the update is
        // optional.
        assertEquals(listOf(AppUpdateViewModel.AppUpdateType.Optional),
            check(mapOf("asco_advantage_compat_version" to "1.0", "asco_advantage_latest_version" to "1.1")))
        assertEquals(listOf(AppUpdateViewModel.AppUpdateType.NoUpdate),
            check(mapOf("asco_advantage_compat_version" to "1.0", "asco_advantage_latest_version" to "1.0")))
        // An empty compat version ends the check without a result; a failed fetch posts null.
        assertEquals(emptyList<AppUpdateViewModel.AppUpdateType?>(), check(emptyMap()))
        assertEquals(listOf<AppUpdateViewModel.AppUpdateType?>(null), check(null))
    }

    @Test fun versionWithSuffix() {
        // a part is read up to its suffix: 1.1-rc1 is newer than 1.0
        assertEquals(listOf(AppUpdateViewModel.AppUpdateType.Optional),
            check(mapOf("asco_advantage_compat_version" to "1.0", "asco_advantage_latest_version" to "1.1-rc1")))
    }
}
