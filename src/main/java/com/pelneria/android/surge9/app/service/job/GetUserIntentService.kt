/*
 * Fetches the current user from the backend as background work, stores it, then tells local
 * listeners it is done. enqueue queues the work, and JobIntentService later calls onHandleWork off
 * the main thread. That method checks connectivity, runs a blocking GET, saves the JSON result
 * through AppSettings and sends the ACTION_USER_LOADED_NOTIFY local broadcast.
 */
package com.pelneria.android.surge9.app.service.job

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.core.app.JobIntentService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import net.rentarex.JsonErrorRequest
import app.net.error.ApiException
import app.net.method.HttpMethod
import app.service2.TeamSyncService
import app.activity.mapping.AppSettings
import org.json.JSONObject
import r.z.v

class GetUserIntentService : JobIntentService() {
    companion object {
        private val TAG = GetUserIntentService::class.java.simpleName

        fun enqueue(context: Context) {
            JobIntentService.enqueueWork(context, GetUserIntentService::class.java, 4, Intent())
        }
    }

    override fun onHandleWork(intent: Intent) {
        // Without a connection the work ends quietly, with no request, no save and no broadcast.
        if (!hasNetworkConnection())
            return
        val teamSyncService = TeamSyncService(this)
        try {
            val response = JsonErrorRequest(v.a(teamSyncService.context))
                .execute(HttpMethod.GET, "https://backend.example/api/user/")
            if (response != null)
                AppSettings.saveUser(teamSyncService.context, response as JSONObject)
        } catch (e: ApiException) {
            // An ApiException ends the work before the broadcast. A null response still reaches
            // the broadcast, but nothing is saved.
            return
        }

        val context = this
        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(Intent("ACTION_USER_LOADED_NOTIFY"))
    }

    private fun hasNetworkConnection(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val netInfo = cm?.activeNetworkInfo
        return netInfo != null && netInfo.isConnectedOrConnecting
    }
}
