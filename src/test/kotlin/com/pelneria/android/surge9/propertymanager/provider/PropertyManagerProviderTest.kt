package com.pelneria.android.surge9.propertymanager.provider

import app.cache.service.ResourceViewedStatusTable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.Home
import testsupport.Jobs

/**
 * The home screen's sync puts the user's learning records from the server (a resource viewed on another
 * device) into the provider's tables, where the services query them through the ContentResolver.
 */
@RunWith(RobolectricTestRunner::class)
class PropertyManagerProviderTest {
    @Test fun syncedRecordsAreQueriedBack() {
        val home = Home.start()
        Jobs.until { home.isLoaded }
        assertEquals(setOf(709L), ResourceViewedStatusTable(home).getViewedResourceIds(101L))
    }
}
