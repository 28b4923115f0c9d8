package app.service2

import app.actions.ShowcaseStore
import app.showcase.download2.CloudShowcaseService
import com.pelneria.android.surge9.content.model.entity.CloudShowcase
import data.query.QueryBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.StubBackend

/** The showcase list and a whole showcase, fetched and stored through the app's showcase service. */
@RunWith(RobolectricTestRunner::class)
class ShowcaseServiceTest {
    @Test fun summariesAreListedAndAShowcaseIsSaved() {
        StubBackend.start()
        val context = RuntimeEnvironment.getApplication()
        TeamSyncService(context).login("anna@example.com", "anna-pass1")
        val service = ShowcaseService(context)

        service.syncShowcaseSummaries()
        val rows = QueryBuilder(CloudShowcase::class.java, CloudShowcase.CONTENT_URI).queryAll(context)
        assertEquals(listOf(101L, 102L), rows.map { it.id }.sorted())
        assertEquals("Sales Basics", rows.first { it.id == 101L }.title)

        CloudShowcaseService(context).updateDownloadProgress(101, 0f) // as the download button does
        assertEquals(101L, service.saveShowcase(service.fetchShowcase(101), false))
        val store = ShowcaseStore.getStore(context, 101)!!
        assertEquals(listOf(301L, 302L, 303L, 305L), store.quizzes.map { it.id })
        assertEquals(9, store.resources.size)
    }
}
