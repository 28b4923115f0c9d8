/*
 * Robolectric tests of the login screen's jobs against the backend started by StubBackend.start().
 * Each test clears the in-memory user and organization, then starts LoginActivity through start(),
 * which sets Firebase Remote Config server values for the version check and marks the app as
 * coming back to the foreground. Form input and clicks go through Screens, and the services the
 * screen starts run synchronously with runStartedServices. Every controller started is kept in
 * screens and closed after the test, or mid-test when a second start must see a fresh screen.
 * nextScreen reads, and consumes, the activity the login started next.
 */
package com.pelneria.android.surge9.app.controller.user

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import app.activity.mapping.AppSettings
import app.foreground.ForegroundTracker
import app.service2.TeamSyncService
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.pelneria.android.surge9.app.controller.ReinforceShowcasesActivity
import com.pelneria.android.surge9.app.service.ResetPasswordIntentService
import com.pelneria.android.surge9.content.model.entity.LocalShowcase
import com.swissvbs.asco.reinforce.R
import data.query.QueryBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import testsupport.Jobs
import testsupport.Screens
import testsupport.Showcases
import testsupport.StubBackend

/** The jobs of the login screen, from the program's start (LoginActivity) against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    /**
     * Controllers started by a test; closeScreens tears them down and empties the list, so calling
     * it twice is harmless.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @Before fun noUserInMemory() {
        // The app keeps these for its process; the test JVM outlives one test's application.
        AppSettings.currentUser = null
        AppSettings.currentOrganization = null
        // Started before every test so each login and registration call gets a reply.
        StubBackend.start()
    }

    @After fun closeScreens() {
        // Each teardown is wrapped so a controller whose activity already finished does not stop
        // the others from closing.
        screens.forEach { runCatching { it.pause().stop().destroy() } }
        screens.clear()
    }

    /** Starts the login screen with the given remote versions (installed: 1.0), the app coming to the foreground. */
    private fun start(compat: String = "1.0", latest: String = "1.0"): LoginActivity {
        val app = RuntimeEnvironment.getApplication()
        // Set so the coming start counts as a return from the background.
        ForegroundTracker.inBackground = true
        // commit() writes synchronously, so the activity started below already reads the flag.
        AppSettings(app).preferences.edit().putBoolean("remoteConfigStateStale", true).commit()
        // Compared against the installed 1.0: a compat version above it blocks the app, and a
        // higher latest version only offers an update.
        FirebaseRemoteConfig.getInstance().setServerValues(
            mapOf("asco_advantage_compat_version" to compat, "asco_advantage_latest_version" to latest))
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        screens.add(controller)
        // Idling lets the start's posted work, such as the version dialog, show before texts are
        // read.
        ShadowLooper.idleMainLooper()
        return controller.get()
    }

    /** Types into the form and taps the login button; the login service runs. */
    private fun logIn(email: String, password: String) {
        Screens.type("Email", email)
        Screens.type("Password", password)
        Screens.click("Continue")
        // Runs the login service the Continue click started, so its reply is on screen on return.
        Screens.runStartedServices()
    }

    /**
     * Null when nothing was started. Reading it consumes the intent.
     */
    private fun nextScreen(activity: LoginActivity) = shadowOf(activity).nextStartedActivity?.component?.className

    @Test fun appUpdateCheck() {
        // Compat 2.0 is above the installed 1.0, so the app is marked unsupported.
        start(compat = "2.0")
        assertTrue(Screens.texts().contains("This version of the app is no longer supported. Please update to continue."))
        // Closed so the second start's texts are not mixed with the first screen's.
        closeScreens()
        // Latest 1.1 with compat 1.0 only offers the update, which can be put off.
        val activity = start(latest = "1.1")
        assertTrue(Screens.texts().contains("A new version of the app is available. Would you like to update now?"))
        Screens.click("Not now")
        assertFalse(Screens.texts().contains("A new version of the app is available. Would you like to update now?"))
        // Putting the update off stores the date of the check.
        assertNotNull(AppSettings.getAppUpdateCheckDate(activity))
    }

    @Test fun logIn() {
        val activity = start()
        Screens.type("Email", "anna@example.com")
        // The login button stays disabled while the password is empty.
        assertFalse("an empty password is caught", activity.findViewById<View>(R.id.login).isEnabled)
        logIn("anna@example.com", "wrong")
        // A wrong password leaves no current user.
        assertTrue(Screens.texts().contains("The email address or password is incorrect."))
        assertNull(AppSettings.getCurrentUser())
        logIn("anna@example.com", "anna-pass1")
        // A successful login stores the user, starts the showcases screen and finishes the login
        // screen.
        assertEquals("anna@example.com", AppSettings(activity).readUser()?.email)
        assertEquals(ReinforceShowcasesActivity::class.java.name, nextScreen(activity))
        assertTrue(activity.isFinishing)
    }

    /** A login typed otherwise than the profile's email, typed the same way again, keeps the showcases on the device. */
    @Test fun sameLoginAgainKeepsShowcases() {
        val app = RuntimeEnvironment.getApplication()
        start()
        logIn("Anna@Example.com", "anna-pass1")
        Showcases.download(app, 101)
        closeScreens()
        // Logs out through the sync service, not the UI, so only the stored login differs between
        // the two runs.
        TeamSyncService(app).logout(null)
        start()
        logIn("Anna@Example.com", "anna-pass1")
        // A showcase row still existing shows the download survived the second login.
        assertTrue(QueryBuilder(LocalShowcase::class.java, LocalShowcase.CONTENT_URI).exists(app))
    }

    @Test fun termsOfUse() {
        val declined = start()
        logIn("ben@example.com", "ben-pass1")
        // This account must accept the terms before going on; declining finishes the screen with
        // nothing started.
        assertTrue(Screens.texts().contains("Use this app for your own learning only."))
        Screens.click("Decline")
        assertTrue(declined.isFinishing)
        assertNull(nextScreen(declined))
        closeScreens()
        // The next start shows the terms again, until they are agreed to.
        val activity = start()
        assertTrue(Screens.texts().contains("Use this app for your own learning only."))
        Screens.click("I agree")
        // Agreeing finishes the screen once its work completes, so the test polls.
        Jobs.until { activity.isFinishing }
        assertNull(AppSettings.getCurrentUser()!!.termsOfUse)
        assertEquals(ReinforceShowcasesActivity::class.java.name, nextScreen(activity))
    }

    @Test fun register() {
        start()
        // The register entry may appear only after the screen loads.
        Jobs.until { Screens.texts().contains("Register") }
        Screens.click("Register")
        Screens.type("First name", "Eva")
        Screens.type("Last name", "Eck")
        Screens.type("Email", "eva@example.com")
        Screens.type("Registration code", "JOIN64")
        Screens.click("Register")
        Screens.runStartedServices()
        // The first registration code is rejected; the second one is accepted.
        assertTrue(Screens.texts().contains("The registration code is not valid."))
        Screens.type("Registration code", "JOIN46")
        Screens.click("Register")
        Screens.runStartedServices()
        assertTrue(Screens.texts().contains("Your temporary password will be emailed to you shortly."))
    }

    @Test fun resetPassword() {
        // Nothing in the app starts the reset (its button stays hidden); the login screen takes the reply.
        val activity = start()
        // Starts the reset service directly with an unknown address; the reply still reaches the
        // login screen.
        activity.startService(Intent(activity, ResetPasswordIntentService::class.java).putExtra("email", "nobody@example.com"))
        Screens.runStartedServices()
        assertTrue(Screens.texts().contains("No account uses this email address."))
    }

    @Test fun changePassword() {
        val activity = start()
        // A temporary password leads to the change-password form instead of the app.
        logIn("carl@example.com", "carl-temp1")
        Screens.type("Current password", "carl-wrong")
        Screens.type("New password", "carl-new22")
        Screens.type("New password again", "carl-new22")
        Screens.click("Change password")
        Screens.runStartedServices()
        // A wrong current password keeps the form with its error; only the current password is
        // retyped.
        assertTrue(Screens.texts().contains("The current password is incorrect."))
        Screens.type("Current password", "carl-temp1")
        Screens.click("Change password")
        Screens.runStartedServices()
        assertEquals(ReinforceShowcasesActivity::class.java.name, nextScreen(activity))
        closeScreens()
        // The next start goes on to the app, not asking for the change again.
        val next = start()
        assertFalse(Screens.texts().contains("Change password"))
        assertEquals(ReinforceShowcasesActivity::class.java.name, nextScreen(next))
    }

    @Test fun logOut() {
        val login = start()
        logIn("anna@example.com", "anna-pass1")
        // The login's started intent is reused to build the showcases activity as the app would
        // start it.
        val next = shadowOf(login).nextStartedActivity
        val controller = Robolectric.buildActivity(ReinforceShowcasesActivity::class.java, next).setup()
        screens.add(controller)
        ShadowLooper.idleMainLooper()
        val showcases = controller.get()
        // The showcases screen opens its onboarding dialog, tagged "boarding", which holds the
        // logout action.
        val boarding = showcases.supportFragmentManager.findFragmentByTag("boarding") as DialogFragment
        boarding.requireView().findViewById<View>(R.id.logoutAction).performClick()
        ShadowLooper.idleMainLooper()
        Screens.click("Logout")
        Jobs.until { showcases.isFinishing }
        // Logout clears the stored profile and returns to the login activity.
        assertFalse(AppSettings(showcases).preferences.contains("userProfile"))
        assertEquals(LoginActivity::class.java.name, shadowOf(showcases).nextStartedActivity.component!!.className)
    }
}
