/*
 * Runs the user service against StubBackend in one ordered test. A wrong password must raise an
 * ApiException that carries a message, and the right one stores the current user in AppSettings. A
 * profile update then changes that stored nickname, and a registration returns a non-empty result.
 * Each step builds a fresh TeamSyncService, so what carries over between steps is AppSettings and
 * the backend.
 */
package app.service2

import app.activity.mapping.AppSettings
import app.net.error.ApiException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.StubBackend

/** Log in, profile and registration through the app's own user service against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test fun seededUserLogsInUpdatesProfileAndRegisters() {
        StubBackend.start()
        val context = RuntimeEnvironment.getApplication()
        try {
            TeamSyncService(context).login("anna@example.com", "wrong")
            // Reached only when login returns normally.
            throw AssertionError("a wrong password logged in")
        } catch (e: ApiException) {
            assertTrue(e.message.orEmpty().isNotEmpty())
        }
        TeamSyncService(context).login("anna@example.com", "anna-pass1")
        assertEquals("anna@example.com", AppSettings.getCurrentUser()?.email)

        TeamSyncService(context).updateProfile("Annie", false)
        assertEquals("Annie", AppSettings.getCurrentUser()?.nickname)
        // an empty code takes the organization's registration code
        assertTrue(TeamSyncService(context).register("Eve", "Example", "eve@example.com", "").isNotEmpty())
    }
}
