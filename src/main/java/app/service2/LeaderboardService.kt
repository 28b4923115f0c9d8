/*
 * Requests a leaderboard ranking from the backend. The showcase, quiz, activity type code, item
 * count and averaging flag are packed into a JSON body, together with the Surge9 app id, posted,
 * and returned as a JSONObject.
 */
package app.service2

import android.content.Context
import app.core.ContextHolder
import app.mapping.completion.ActivityKind
import app.net.error.ApiException
import app.net.error.ErrorType
import app.net.method.HttpMethod
import model.event.SourceApp
import net.rentarex.JsonErrorRequest
import org.json.JSONException
import org.json.JSONObject
import r.z.v

class LeaderboardService(context: Context) : ContextHolder(context) {

    @Throws(ApiException::class)
    fun fetchRanking(showcaseId: Long,
                     quizId: Long,
                     activityType: ActivityKind,
                     numberOfItems: Int,
                     byAverageCalculation: Boolean): JSONObject {

        val body: JSONObject
        try {
            body = JSONObject()
                    .put("appId", SourceApp.Surge9.value)
                    .put("showcaseId", showcaseId)
                    .put("quizId", quizId)
                    .put("activityType", activityType.typeCode)
                    .put("numberOfItems", numberOfItems)
                    .put("byAverageCalculation", byAverageCalculation)

        } catch (ex: JSONException) {
            // A failure building the body surfaces as an ApiException of type
            // REQUEST_INVALID_FORMAT, with the JSONException as its cause, before any network call
            // is made.
            throw ApiException(ErrorType.REQUEST_INVALID_FORMAT, "Cannot create request.", ex)
        }

        val jsonErrorRequest = JsonErrorRequest(v.a(context))
        // Errors from execute are not caught here and reach the caller as thrown.
        return jsonErrorRequest.execute(HttpMethod.POST,  //
                "https://backend.example/api/leaderboard/ranking", body)  //
                as JSONObject
    }
}
