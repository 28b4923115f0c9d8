/*
 * A Robolectric test that starts the home screen, waits for its sync, and reads the viewed
 * resources for showcase 101 through ResourceViewedStatusTable. Two more home screens are then
 * built and synced in turn. Finally the table's content URI is queried to check that the row count
 * is still one.
 */
package com.pelneria.android.surge9.propertymanager.provider

import app.cache.service.ResourceViewedStatusTable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.Home
import testsupport.Jobs

/**
 * The home screen's sync puts the user's learning records from the server (a resource viewed on another
 * device) into the provider's tables, where the services query them through the ContentResolver; each
 * return to the home screen syncs again and stores no record twice.
 */
@RunWith(RobolectricTestRunner::class)
class PropertyManagerProviderTest {
    @Test fun syncedRecordsAreQueriedBack() {
        val home = Home.start()
        Jobs.until { home.isLoaded }
        val table = ResourceViewedStatusTable(home)
        // The stub server's only record for showcase 101 is resource 709.
        assertEquals(setOf(709L), table.getViewedResourceIds(101L))
        repeat(2) {
            val again = Robolectric.buildActivity(home.javaClass).setup().get()
            Jobs.until { again.isLoaded }
        }
        // A null projection and selection return every row. One row after three syncs means no
        // record was stored twice.
        home.contentResolver.query(table.entityContentUri, null, null, null, null)!!.use { assertEquals(1, it.count) }
    }
}
