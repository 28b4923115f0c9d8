/*
 * A Robolectric test that records a resource view for showcase 101 in the submit queue. It then
 * starts job 0 and runs the work enqueued as job 2. Afterwards the queue must be empty and the
 * stub server must return more learning records for the user than before.
 */
package com.pelneria.android.surge9.app.service.job

import app.activity.mapping.AppSettings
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
    /**
     * Counts the records the stub server returns for userId. Home.login is called to get a
     * context, so each count logs in again first.
     */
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

        // runWork fails if job 2 was not enqueued by the time this start returns.
        Jobs.start(0)  // the network job the app schedules at start
        Jobs.runWork(2)
        assertEquals(0, SubmitQueueService(context).countPendingSubmits())
        assertTrue(records(userId) > before)
    }
}
