/*
 * Holds a team's state across configuration changes: the team, its member infos, and per-metric
 * caches that map each member to entity details in insertion order.
 */
package app.controller.myteam

import androidx.lifecycle.ViewModel
import com.pelneria.android.surge9.content.model.Team
import com.pelneria.android.surge9.content.model.TeamMemberInfo

data class MyTeamViewModel (
    var team: Team? = null,
    var teamMemberInfos: ArrayList<TeamMemberInfo>? = null,
    val metricDataCache: MutableMap<MyTeamMetricsItem, MutableMap<MyTeamMetricsItem.MemberDetails, ArrayList<MyTeamMetricsItem.EntityDetails>>> = linkedMapOf()
) : ViewModel()
