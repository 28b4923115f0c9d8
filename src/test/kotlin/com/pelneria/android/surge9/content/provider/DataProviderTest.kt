/*
 * A Robolectric test that inserts two showcase rows through the application's ContentResolver at
 * DataProvider.SHOWCASES_URI. It reads them back twice: once as the whole table sorted by _id, and
 * once as a single row chosen by an id appended to the URI.
 */
package com.pelneria.android.surge9.content.provider

import android.content.ContentValues
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Rows go into the showcase data tables and come back through a ContentResolver. */
@RunWith(RobolectricTestRunner::class)
class DataProviderTest {
    @Test fun insertedRowsAreQueriedBack() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        for ((id, title) in listOf(7L to "Sales", 8L to "Service"))
            resolver.insert(DataProvider.SHOWCASES_URI, ContentValues().apply {
                put("_id", id); put("title", title); put("access_type", 3); put("send_put_for_update_show_case", false)
            })

        // Sorted by _id, the last of ids 7 and 8 is 8, so its title is Service. Column 1 is title
        // in this projection.
        resolver.query(DataProvider.SHOWCASES_URI, arrayOf("_id", "title"), null, null, "_id")!!.use {
            assertEquals(2, it.count)
            it.moveToLast()
            assertEquals("Service", it.getString(1))
        }
        // Appending 7 to the path selects a single row by id. Its only projected column is title,
        // at index 0.
        resolver.query(DataProvider.SHOWCASES_URI.buildUpon().appendPath("7").build(), arrayOf("title"), null, null, null)!!.use {
            it.moveToFirst()
            assertEquals("Sales", it.getString(0))
        }
    }
}
