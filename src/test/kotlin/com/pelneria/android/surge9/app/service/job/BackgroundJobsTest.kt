package com.pelneria.android.surge9.app.service.job

import android.app.ActivityManager
import android.app.NotificationManager
import android.view.ViewGroup
import android.widget.CompoundButton
import app.actions.ShowcaseStore
import app.activity.mapping.AppSettings
import app.coaching.quiz.ui.ScheduleFragment
import app.home.NotificationIds
import com.swissvbs.asco.reinforce.R
import org.junit.Assert.assertNotNull
import org.robolectric.Shadows.shadowOf
import app.cache.service.PMTrackUtils
import app.cache.service.SubmitQueueService
import app.service2.ApiRequest
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.Home
import testsupport.Jobs

/** Jobs the system starts for a signed-in user with showcase 101. */
@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {
    private fun records(userId: Long): Int =
        (ApiRequest(Home.login()).postRequest("https://learning-record.example/items", JSONObject().put("userId", userId)) as JSONArray).length()

    @Test
    fun networkJobSendsTheLearningRecords() {
        val context = Home.login()
        Home.download(context)
        val userId = AppSettings.getCurrentUser()!!.id
        val before = records(userId)
        PMTrackUtils.viewResource(context, 101L, 701L)
        assertTrue(SubmitQueueService(context).countPendingSubmits() > 0)

        Jobs.start(0)  // the network job the app schedules at start
        Jobs.runWork(2)
        assertEquals(0, SubmitQueueService(context).countPendingSubmits())
        assertTrue(records(userId) > before)
    }

    @Test
    fun practiceReminderScheduledFiresAndNotifies() {
        val home = Home.start()
        // The quiz's schedule tab: reminders switched on for "Product practice".
        val tab = ScheduleFragment.newInstance(ShowcaseStore.getInstance(home)!!.getQuiz(301L)!!)
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, tab, "schedule").commitNow()
        (tab.requireView().findViewById<ViewGroup>(R.id.schedule_enabling).getChildAt(1) as CompoundButton).performClick()
        val jobId = NotificationIds.createRequestCodeBase1(101L, 301L)
        assertNotNull(Jobs.pending(jobId))

        // It fires while the app is in the background: a notification to practise.
        shadowOf(home.getSystemService(ActivityManager::class.java)).setProcesses(listOf(ActivityManager.RunningAppProcessInfo(home.packageName, 1, null)
            .apply { importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED }))
        Jobs.start(jobId)
        val notification = shadowOf(home.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(home.getString(R.string.view_practice), notification.actions[1].title.toString())
    }
}
