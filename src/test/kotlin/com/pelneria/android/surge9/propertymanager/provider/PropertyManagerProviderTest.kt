package com.pelneria.android.surge9.propertymanager.provider

import app.cache.service.PMTrackUtils
import app.cache.service.SubmitQueueService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.Home

/** The property-manager provider answers the content resolver with what the services stored through it. */
@RunWith(RobolectricTestRunner::class)
class PropertyManagerProviderTest {
    @Test
    fun storedRowsComeBackThroughTheResolver() {
        val context = Home.login()
        Home.download(context)
        // the learning record of a viewed resource, waiting in the queue
        val queue = SubmitQueueService(context).submitQueueUri
        val before = context.contentResolver.query(queue, null, null, null, null)!!.use { it.count }
        PMTrackUtils.viewResource(context, 101L, 701L)
        assertEquals(before + 1, context.contentResolver.query(queue, null, null, null, null)!!.use { it.count })
    }
}
