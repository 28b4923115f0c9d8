package app.leaderboard

import com.pelneria.android.surge9.content.model.Team
import org.json.JSONArray

/**
 * Provides leaderboard data: the entries per scope, the team lookup and the load state.
 */
interface LeaderboardSource {

    /** Array of standing entries for a [scope]. */
    fun getEntries(scope: LeaderboardScope): JSONArray?

    /** Resolve a team [id] to its [Team]. */
    fun findTeam(id: Long): Team?

    /** Retrieves the current loading [LoadState]. */
    val loadState: LoadState
}
