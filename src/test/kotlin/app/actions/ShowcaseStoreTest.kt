package app.actions

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import file.provider.FileProviderHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShowcaseStoreTest {

    @Test
    fun selectedShowcaseIsReadFromItsStoredJson() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertNull(ShowcaseStore.getInstance(context))

        val file = FileProviderHelper.getShowcaseJSONFile(context, 7L)
        file.parentFile!!.mkdirs()
        file.writeText("""{"id":7,"title":"Sales","checklists":[{"id":5,"title":"Opening","active":true}]}""")
        ShowcaseStore.selectShowcase(context, 7L)

        val store = ShowcaseStore.getInstance(context)!!
        assertEquals(7L, store.showcaseId)
        assertEquals("Sales", store.showcase.title)
        assertEquals("Opening", store.getChecklist(5L)!!.title)
    }
}
