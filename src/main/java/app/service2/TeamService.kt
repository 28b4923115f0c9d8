/*
 * Talks to the team API over HTTP and mirrors the results into AppSettings. syncTeams fetches all
 * teams and stores the array, then works out whether the current user manages or belongs to a team
 * and writes the matching flags and team object. getTeamPerformance returns one team's member
 * list, and updateProfile posts title and logo changes and saves the returned team.
 */
package app.service2

import android.content.Context
import android.util.Base64
import app.activity.mapping.AppSettings
import app.core.ContextHolder
import app.db.mapping.JsonMapper
import app.util.CompetencyDataLookup
import app.net.error.ApiException
import app.net.error.ErrorType
import app.net.method.HttpMethod
import app.util.text.StringUtils
import com.pelneria.android.surge9.content.model.TeamMemberInfo
import net.rentarex.JsonErrorRequest
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.HashSet
import java.util.Locale

class TeamService(context: Context) : ContextHolder(context) {

    fun syncTeams() {
        // get teams from webserver
        val teamsRequest = JsonErrorRequest(CompetencyDataLookup.forContext(context))
        // The response must be a JSONObject; anything else, including null, fails the cast and
        // throws.
        val teamsResponse = teamsRequest.execute(HttpMethod.GET, "https://api.example/api/team/getTeams") as JSONObject

        val teams = teamsResponse.optJSONArray("teams")
        // With no teams array in the response, nothing is written to AppSettings.
        if (teams != null) {
            // save in application settings
            val settings = AppSettings(context).edit()
            settings.putJsonArray("teams", teams)
            settings.apply()

            // Without a current user, only the raw teams array is saved.
            val currentUser = AppSettings.currentUser
            if (currentUser != null) {
                // check if current user is manager or member of a team
                var team: JSONObject? = null
                // team is the first team listing the user among its managers, and memberTeam is
                // the first team listing the user among its members; allManagers gathers manager
                // ids from every team the user is a member of.
                var memberTeam: JSONObject? = null
                val allManagers = HashSet<Long>()
                for (i in 0 until teams.length()) {
                    val teamObject = teams.optJSONObject(i)
                    if (teamObject != null) {
                        val managers = mutableListOf<Long>()
                        val jManagers = teamObject.optJSONArray("allManagers")
                        if (jManagers != null) {
                            for (v in 0 until jManagers.length()) {
                                val manager = jManagers.optJSONObject(v)
                                if (manager != null) {
                                    // Manager entries without a userId are skipped and never count
                                    // as matches.
                                    val managerId: Long? = JsonMapper.getLongOrDefault(manager, "userId", null)
                                    if (managerId != null) {
                                        managers += managerId
                                        if (team == null && currentUser.id == managerId) {
                                            team = teamObject
                                        }
                                    }
                                }
                            }
                        }

                        val jMembers = teamObject.optJSONArray("members")
                        if (jMembers != null) {
                            for (v in 0 until jMembers.length()) {
                                val member = jMembers.optJSONObject(v)
                                // A member entry missing userId reads as 0 through optLong.
                                if (member != null && currentUser.id == member.optLong("userId")) {
                                    if (memberTeam == null) {
                                        memberTeam = teamObject
                                    }
                                    // Breaking after the first match adds this team's managers
                                    // only once; the set removes ids shared across teams, so
                                    // membership of B with managers 3,4 and C with 4,5 gives
                                    // {3,4,5}.
                                    allManagers.addAll(managers)
                                    break
                                }
                            }
                        }
                    }
                }

                var isTeamManager = false
                var enableMyTeam = false
                var enableLeaderboard = false

                // save team manager flag and team status (if any)
                val appSettings = AppSettings(context).edit()
                // Manager status wins: if the user manages any team, flags come from that team and
                // allManagerIds is left untouched; if the user is only a member, flags come from
                // memberTeam; otherwise all three flags end up false.
                when {
                    team != null -> {
                        isTeamManager = true
                        enableMyTeam = team.optBoolean("enableMyTeam", false)
                        enableLeaderboard = team.optBoolean("enableLeaderboard", false)
                    }
                    team == null && memberTeam != null -> {
                        enableMyTeam = memberTeam.optBoolean("enableMyTeam", false)
                        enableLeaderboard = memberTeam.optBoolean("enableLeaderboard", false)
                        // The ids come from a HashSet, so their order in the stored string is not
                        // fixed.
                        val managerIds = StringUtils.joinCollection(",", allManagers)
                        if (managerIds == null) {
                            appSettings.remove("allManagerIds")
                        }
                        else {
                            appSettings.putString("allManagerIds", managerIds)
                        }
                    }
                }
                appSettings.putBoolean("isTeamManager", isTeamManager)
                appSettings.putBoolean("enableMyTeam", enableMyTeam)
                appSettings.putBoolean("enableLeaderboard", enableLeaderboard)
                appSettings.apply()

                // save team object for team manager or member
                if (team != null) {
                    // The saved team object follows the same priority, and none is saved or
                    // cleared when the user is in no team.
                    AppSettings.saveTeam(context, team)
                }
                else if (team == null && memberTeam != null) {
                    AppSettings.saveTeam(context, memberTeam)
                }
            }
        }
    }

    fun getTeamPerformance(teamId: Long): ArrayList<TeamMemberInfo> {
        val request = JsonErrorRequest(CompetencyDataLookup.forContext(context))
        // Locale.ENGLISH keeps the id in ASCII digits, so teamId 42 gives
        // .../getMyTeamPerformance/42.
        val url = String.format(Locale.ENGLISH, "https://api.example/api/team/getMyTeamPerformance/%d", teamId)
        val response = request.execute(HttpMethod.GET, url) as JSONObject

        val result = JsonMapper.parseList(response.optJSONArray("members"), TeamMemberInfo::class.java)
        // When parseList returns null, an empty list is returned instead.
        return result ?: arrayListOf()
    }

    fun updateProfile(teamId: Long, title: String?, photo: File?, deletePhoto: Boolean) {
        val request = ApiRequest(context)
        try {
            val json = JSONObject()
            json.put("id", teamId)

            // set team name
            if (title != null) {
                json.put("title", title)
            }
            // set team photo
            if (photo != null) {
                json.put("logoFileName", "avatar.jpg")
                // The whole file is read into memory and Base64-encoded with line breaks
                // (DEFAULT); the name sent is always avatar.jpg.
                json.put("logoContent", Base64.encodeToString(photo.readBytes(), Base64.DEFAULT))
            }
            // delete team photo
            if (deletePhoto) {
                // deleteLogo is added independently, so it can go along with a new photo.
                json.put("deleteLogo", true)
            }

            val responseJson = request.postRequest("https://api.example/api/team/profile", json) as JSONObject?
            if (responseJson != null) {
                // save response in AppSettings
                AppSettings.saveTeam(context, responseJson)
            }
        }
        catch (e: JSONException) {
            // Only JSON building errors are converted; other exceptions, such as I/O errors from
            // reading the photo, propagate.
            throw ApiException(ErrorType.UNKNOWN, "Invalid JSON data.")
        }
    }
}
