/*
 * Starts the stub backend and logs in, then queues two resource views and one tip view under 102
 * through PMTrackUtils. It flushes the queue with SubmitQueueService and then queries the stored
 * ViewResource records.
 */
package app.cache.service

import app.service2.TeamSyncService
import model.event.EventType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.StubBackend

/** Learning records queued by the app are sent to the store and read back by their keys. */
@RunWith(RobolectricTestRunner::class)
class PropertyManagerServiceTest {
    @Test fun queuedRecordsAreSentAndQueriedBack() {
        StubBackend.start()
        val context = RuntimeEnvironment.getApplication()
        TeamSyncService(context).login("carl@example.com", "carl-temp1")

        PMTrackUtils.viewResource(context, 102, 702)
        PMTrackUtils.viewResource(context, 102, 705)
        PMTrackUtils.viewTip(context, 102, 1101)
        SubmitQueueService(context).submitPendingItems()

        val records = PropertyManagerService(context).getItems(EventType.ViewResource, 102, null, null)
        // The tip view is another event type, so only the two resource keys come back; sorting
        // removes whatever order the store returns them in.
        assertEquals(listOf("702", "705"), records.mapNotNull { it.key2 }.sorted())
        // Every record carries the same user id, 3.
        assertEquals(setOf(3L), records.map { it.userID }.toSet())
    }
}
