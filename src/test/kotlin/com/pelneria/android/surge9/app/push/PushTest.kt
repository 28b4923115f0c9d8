/*
 * Robolectric tests that give Surge9FcmService a RemoteMessage built from bundles, after Home has
 * logged in and downloaded showcase 101. The first test reads the single posted notification
 * through the NotificationManager shadow and checks its text and the intent its contentIntent
 * would start. It then passes a new token to the service, runs the service that the token started,
 * and polls AppSettings until the token is stored. The second test opens a coaching push about a
 * learner outside the current team and checks that the home screen stays open.
 */
package com.pelneria.android.surge9.app.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.core.os.bundleOf
import app.activity.mapping.AppSettings
import com.google.firebase.messaging.RemoteMessage
import com.pelneria.android.surge9.app.controller.ReinforceMainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.Home
import testsupport.Jobs

/** Pushes as the messaging service receives them: a practice push, then a new token for the device. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Test
    fun messageNotifiesAndNewTokenIsRegistered() {
        val context = Home.login()
        Home.download(context)
        val service = Robolectric.buildService(Surge9FcmService::class.java).create().get()
        // The data bundle carries its ids as strings, but the notification's intent must carry
        // them as longs, with entityId 301 arriving under the key quizId.
        service.onMessageReceived(RemoteMessage(bundleOf("from" to "0",
            "data" to bundleOf("showcaseId" to "101", "entityType" to "1", "entityId" to "301"),
            "notification" to bundleOf("title" to "Practice", "body" to "Time for product practice"))))

        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Time for product practice", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // savedIntent is the intent the PendingIntent was built from, so the test can see what a
        // tap would open without tapping.
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(ReinforceMainActivity::class.java.name, opens.component!!.className)
        assertEquals(101L, opens.getLongExtra("showcaseId", 0))
        assertEquals(301L, opens.getLongExtra("quizId", 0))

        service.onNewToken("device-token-2")
        // nextStartedService takes the intent that onNewToken started off the shadow's queue, so
        // RegistrationIntentService can be built with it and have its command run.
        val start = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        Robolectric.buildService(RegistrationIntentService::class.java, start).create().startCommand(0, 1)
        // Jobs.until idles the main looper and polls for at most 10 s, so a write that lands after
        // startCommand returns is still seen. The assert that follows fails if that time ran out.
        Jobs.until { AppSettings(context).prefs.getString("deviceToken", null) == "device-token-2" }
        assertEquals("device-token-2", AppSettings(context).prefs.getString("deviceToken", null))
    }

    @Test
    fun coachingPushForALearnerOfAnotherTeamOpensTheApp() {
        // Anna manages North (Ben, Carl) and South (Dora); North is her current team
        val context = Home.login()
        Home.download(context)
        val service = Robolectric.buildService(Surge9FcmService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(bundleOf("from" to "0",
            "data" to bundleOf("showcaseId" to "101", "entityType" to "1", "entityId" to "301", "studentId" to "4"),
            "notification" to bundleOf("title" to "Coaching", "body" to "A session was submitted"))))
        // The extra studentId is the only difference from the first test's push. The
        // notification's contentIntent is unwrapped the same way as there.
        val opens = shadowOf(shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single().contentIntent).savedIntent

        val home = Robolectric.buildActivity(ReinforceMainActivity::class.java, opens).setup().get()
        // isFinishing being false means the activity did not close itself when given this intent.
        assertEquals(false, home.isFinishing)
    }
}
