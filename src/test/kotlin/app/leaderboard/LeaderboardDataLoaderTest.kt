/*
 * Runs the leaderboard loader against the stub backend. After a login, a quiz result scoring 85 is
 * queued through PMTrackUtils and sent by submitPendingItems. loadInBackground is then called
 * directly on the test thread, and the individuals array of its JSON is mapped to UserSummary
 * rows. The order matters, since the result must be posted before the loader reads the ranking.
 */
package app.leaderboard

import app.cache.service.PMTrackUtils
import app.cache.service.SubmitQueueService
import app.db.mapping.JsonMapper
import app.mapping.completion.ActivityKind
import app.model.stats.UserSummary
import app.service2.TeamSyncService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.StubBackend

/** A posted quiz result takes its place in the ranking the leaderboard loads. */
@RunWith(RobolectricTestRunner::class)
class LeaderboardDataLoaderTest {
    @Test fun postedResultIsRanked() {
        StubBackend.start()
        val context = RuntimeEnvironment.getApplication()
        TeamSyncService(context).login("anna@example.com", "anna-pass1")
        PMTrackUtils.quizResult(context, 101, 301, """{"quizCompleted":true,"aborted":false,"score":85}""")
        SubmitQueueService(context).submitPendingItems()

        val payload = LeaderboardFragment.LeaderboardDataLoader(context, 101, 301, ActivityKind.Practice, 10, false).loadInBackground()
        val ranks = JsonMapper.parseList(payload.json!!.getJSONArray("individuals"), UserSummary::class.java)!!
        // The posted 85 ranks above 80, so user 1 comes first and user 2 second; only the first
        // two rows are compared.
        assertEquals(listOf(1L to 85L, 2L to 80L), ranks.take(2).map { it.userId to it.score })
        assertEquals(1L, ranks[0].rank)
        // teamsById is keyed by team id, and it must hold exactly teams 11 and 12.
        assertEquals(setOf(11L, 12L), payload.teamsById.keys)
    }
}
