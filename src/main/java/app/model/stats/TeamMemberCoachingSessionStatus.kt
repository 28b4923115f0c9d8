package app.model.stats

import com.pelneria.android.surge9.content.constant.CoachingSessionStatus
import com.pelneria.android.surge9.content.model.TeamMember
import java.util.Date

/** Where a team member's coaching session stands, with the date of each step reached. */
class TeamMemberCoachingSessionStatus(
    val teamMember: TeamMember,
    val status: CoachingSessionStatus,
    val submittedDate: Date?,
    val reviewedDate: Date?,
    val acknowledgedDate: Date?
)
