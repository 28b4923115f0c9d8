package app.leaderboard

import com.pelneria.android.surge9.content.model.Team
import app.db.mapping.JsonMapper
import org.json.JSONArray
import org.json.JSONObject

/**
 * Leaderboard [json] together with the [teamsById] lookup parsed from the
 * optional team array; the lookup is empty when no array is given.
 */
class LeaderboardPayload(val json: JSONObject?, array: JSONArray?) {

    /**
     * Duplicate team ids keep the last team, and a failed parse gives an empty map.
     */
    val teamsById: Map<Long, Team> = array?.let { teams ->
        JsonMapper.parseList<Team>(teams, Team::class.java)
                ?.associateBy { it.id }
    } ?: HashMap()
}
