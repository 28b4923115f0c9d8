/*
 * Logs in, syncs the manager's teams, and checks that AppSettings now marks the user a team
 * manager with team 11 current. It then reads the member performance of team 11.
 */
package app.service2

import app.activity.mapping.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.StubBackend

/** A manager's teams are stored and a team's performance is read through the app's team service. */
@RunWith(RobolectricTestRunner::class)
class TeamServiceTest {
    @Test fun managerGetsTeamsAndMemberPerformance() {
        StubBackend.start()
        val context = RuntimeEnvironment.getApplication()
        TeamSyncService(context).login("anna@example.com", "anna-pass1")
        val service = TeamService(context)

        service.syncTeams()
        assertTrue(AppSettings(context).isTeamManager)
        assertEquals(11L, AppSettings.currentTeam?.id)

        // Sorted by id so the checks can fix the order: member 2 first, with at least two quizzes
        // completed and a positive average.
        val members = service.getTeamPerformance(11).sortedBy { it.id }
        assertEquals(listOf(2L, 3L), members.map { it.id })
        assertTrue(members[0].quizzesCompleted >= 2 && members[0].averageScore > 0)
    }
}
