/*
 * Posts a push token, together with the user and organization ids, to the backend either to
 * register it or to remove it. Both calls send the same JSON body built by tokenBody.
 */
package app.service2

import android.content.Context
import app.activity.mapping.AppSettings
import app.core.ContextHolder
import app.net.error.ApiException
import org.json.JSONObject

/**
 * Tells the backend which push token reaches a user on this device.
 */
class PushService(context: Context) : ContextHolder(context) {

    /**
     * Registers the token for the user. It is then kept as "deviceToken", so it can be removed
     * from the server again at logout or when the token changes.
     */
    @Throws(ApiException::class)
    fun updateDeviceToken(token: String, userId: Long, organizationId: Long) {
        ApiRequest(context).postRequest("https://backend.example/api/user/updateDeviceToken",
                tokenBody(token, userId, organizationId))
        // Saved only after the post returns, so an ApiException leaves the previously stored token
        // in place.
        AppSettings(context).edit().putString("deviceToken", token).apply()
    }

    /** Removes the token from the user on the server; the kept token stays for a later login. */
    @Throws(ApiException::class)
    fun deleteDeviceToken(token: String, userId: Long, organizationId: Long) {
        ApiRequest(context).postRequest("https://backend.example/api/user/deleteDeviceToken",
                tokenBody(token, userId, organizationId))
    }

    /**
     * The body always has the same four fields: token, userId, organizationId and a constant
     * platform value of 1.
     */
    private fun tokenBody(token: String, userId: Long, organizationId: Long): JSONObject =
        JSONObject()
            .put("token", token)
            .put("userId", userId)
            .put("organizationId", organizationId)
            .put("platform", 1)
}
