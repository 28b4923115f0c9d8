/*
 * Robolectric tests that run AppValidationIntentService's work directly and read the item types it
 * leaves in AppValidation.queue, which is cleared before each run. The server side of the check is
 * steered by signing in or out at the stub backend as different users. The local side is steered
 * by writing the session length and login time into AppSettings. The last test goes through the
 * home screen: the app returns to the foreground, the enqueued validation work runs, and
 * confirming the dialog logs the user out and starts LoginActivity.
 */
package com.pelneria.android.surge9.app.service.validation

import android.content.Context
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import app.activity.mapping.AppSettings
import app.expiry.AppInvalidType
import app.expiry.AppValidation
import app.service2.ApiRequest
import com.swissvbs.asco.reinforce.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.Home
import testsupport.Jobs
import testsupport.StubBackend
import testsupport.Ui
import android.content.ComponentCallbacks2
import com.pelneria.android.surge9.app.controller.ReinforceMainActivity
import com.pelneria.android.surge9.app.controller.user.LoginActivity
import org.junit.Assert.assertNull
import org.robolectric.Shadows.shadowOf

/**
 * The session and licence check run on foreground, against the stub backend: what it queues for
 * the main screen decides whether the user goes on or is logged out.
 */
@RunWith(RobolectricTestRunner::class)
class AppValidationIntentServiceTest {

    private lateinit var context: Context

    @Before
    fun setUp() {
        StubBackend.start()
        context = RuntimeEnvironment.getApplication()
        // The queue belongs to AppValidation itself, not to an instance, so it is emptied here to
        // keep items from an earlier run out.
        AppValidation.queue.clear()
    }

    /**
     * The response is ignored. Only the sign-in's effect on the stub backend's session matters to
     * later checks.
     */
    private fun signIn(email: String, password: String) {
        ApiRequest(context).postRequest("https://backend.example/api/user/login",
                JSONObject().put("email", email).put("password", password))
    }

    private fun signOut() {
        ApiRequest(context).postRequest("https://backend.example/api/user/logout")
    }

    /**
     * Clears the queue, runs the service's work on an empty Intent on this thread, and returns the
     * queued types in the queue's iteration order.
     */
    private fun validate(): List<AppInvalidType> {
        AppValidation.queue.clear()
        Robolectric.buildService(AppValidationIntentService::class.java).create().get().onHandleWork(Intent())
        return AppValidation.queue.map { it.type }
    }

    /**
     * Writes userSessionDuration in days and loginTimestamp as now minus loginDaysAgo days in ms;
     * for example, 8 days is now minus 691 200 000 ms. A null loginDaysAgo removes the timestamp.
     */
    private fun setSession(days: Int, loginDaysAgo: Int?) {
        AppSettings(context).edit().run {
            putInt("userSessionDuration", days)
            if (loginDaysAgo == null) remove("loginTimestamp")
            else putLong("loginTimestamp", System.currentTimeMillis() - loginDaysAgo * 24L * 3600 * 1000)
            apply()
        }
    }

    @Test
    fun serverCheck() {
        // No session on the server (401): the session has expired and the user must log in again.
        signOut()
        // A signed-out session yields exactly one item, SessionExpired.
        assertEquals(listOf(AppInvalidType.SessionExpired), validate())
        // peek reads the head of the queue without removing it. Its title must be the
        // session_expired text.
        assertEquals(context.getText(R.string.session_expired).toString(), AppValidation.queue.peek()!!.title.toString())

        // A user whose licence ended (B051): the user-expired dialog, which only logs out.
        signIn("dora@example.com", "dora-pass1")
        assertEquals(listOf(AppInvalidType.UserExpired), validate())
        // The queued item's message must be the message_b051 text.
        assertEquals(context.getText(R.string.message_b051).toString(), AppValidation.queue.peek()!!.message.toString())

        // A valid user (licence until 2099, or none) goes on; with no showcase on the device the
        // only item is the switch to another showcase, never an expiry.
        signIn("anna@example.com", "anna-pass1")
        // SwitchShowcase alone, with no expiry item, means the validation passed.
        assertEquals(listOf(AppInvalidType.SwitchShowcase), validate())
        signIn("ben@example.com", "ben-pass1")
        assertEquals(listOf(AppInvalidType.SwitchShowcase), validate())
    }

    @Test
    fun localSessionLength() {
        signIn("anna@example.com", "anna-pass1")
        // Logged in 8 days ago with a 7-day session: expired, whatever the server would say.
        setSession(7, 8)
        // Here the local session length decides, even though the server session is still signed
        // in.
        assertEquals(listOf(AppInvalidType.SessionExpired), validate())
        // No login time at all counts as expired too.
        setSession(7, null)
        // A missing loginTimestamp gives the same result as an expired one.
        assertEquals(listOf(AppInvalidType.SessionExpired), validate())
        // Within the session the server check decides: still valid for this user.
        setSession(7, 1)
        // One day into a 7-day session passes the local check, so the server's answer stands.
        assertEquals(listOf(AppInvalidType.SwitchShowcase), validate())
        // An expired user is not let through by a session that is still running.
        signIn("dora@example.com", "dora-pass1")
        // Signing in as the expired user, with the same still-running local session, still yields
        // UserExpired.
        assertEquals(listOf(AppInvalidType.UserExpired), validate())
    }

    @Test
    fun expiredSessionLogsOutFromHome() {
        Home.download(Home.login())
        setSession(7, 8)
        // The home screen comes (back) to the foreground: the app enqueues the check there.
        val home = Robolectric.buildActivity(ReinforceMainActivity::class.java).setup()
        // Reports the UI as hidden, so the pause and resume that follow count as a return to the
        // foreground.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        home.pause().resume()
        // Runs the work enqueued as job 3 on a worker thread while idling the main looper, so the
        // dialog it leads to can appear.
        Jobs.runWork(3)
        // single() requires exactly one dialog on the home screen.
        val dialog = Ui.dialogs(home.get()).single()
        Ui.click(Ui.dialogView(dialog), context.getText(R.string.ok))
        // The logout and the next activity start may happen after the click returns, so the test
        // polls until a start is queued.
        Jobs.until { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertNull(AppSettings.getCurrentUser())
        // nextStartedActivity takes the queued start off the queue. By then the current user must
        // already be cleared.
        assertEquals(LoginActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }
}
