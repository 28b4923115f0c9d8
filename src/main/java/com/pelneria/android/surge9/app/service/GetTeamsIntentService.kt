/*
 * Runs a team sync in the background as JobIntentService work and tells listeners when it ends.
 * onHandleWork checks connectivity first, then calls TeamService.syncTeams. Whether it is offline,
 * succeeds or fails, it sends the same local ACTION_TEAM_LOADED_NOTIFY broadcast, so receivers
 * cannot tell the outcome from the broadcast alone.
 */
package com.pelneria.android.surge9.app.service

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Log
import androidx.core.app.JobIntentService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.service2.TeamService

class GetTeamsIntentService : JobIntentService() {
    companion object {
        fun enqueue(context: Context) {
            // Job id 5 ties queued work to this class; RecalculateTipQueueIntentService uses 6.
            enqueueWork(context, GetTeamsIntentService::class.java, 5, Intent())
        }
    }

    override fun onHandleWork(intent: Intent) {
        //check internet connection
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val activeNetworkInfo = connectivityManager?.activeNetworkInfo
        // isConnectedOrConnecting also counts a network that is still connecting, so the sync may
        // start and then fail inside the try.
        val hasConnection = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
        if (!hasConnection) {
            // notify there is no internet connection
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("ACTION_TEAM_LOADED_NOTIFY"))
            return
        }

        try {
            val teamService = TeamService(this)
            teamService.syncTeams()
        } catch (e: Exception) {
            // Failures are only logged at debug level; the finally block still sends the
            // notification.
            Log.d(GetTeamsIntentService::class.java.simpleName, e.toString())
        } finally {
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("ACTION_TEAM_LOADED_NOTIFY"))
        }
    }
}
