package com.pelneria.android.surge9.content.provider

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.pelneria.android.surge9.content.model.entity.TipDateShown
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataProviderTest {

    @Test
    fun insertedRowIsQueriedBackThroughTheResolver() {
        Robolectric.buildContentProvider(DataProvider::class.java).create(DataProvider.AUTHORITY)
        val resolver = ApplicationProvider.getApplicationContext<Context>().contentResolver
        val values = android.content.ContentValues().apply { put("tp_id", 3L); put("showcase_id", 7L); put("date_shown", 1000L) }

        resolver.insert(TipDateShown.CONTENT_URI, values)!!
        resolver.query(TipDateShown.CONTENT_URI, arrayOf("tp_id", "showcase_id"), "showcase_id = ?", arrayOf("7"), null)!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals(3L, it.getLong(0))
        }
    }
}
