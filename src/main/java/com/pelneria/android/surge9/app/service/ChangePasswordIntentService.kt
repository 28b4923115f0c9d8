/*
 * Changes the user's password on a background IntentService and reports the outcome through a
 * local broadcast built by ChangePasswordResponseBroadcastReceiver. start passes both passwords as
 * extras. onHandleIntent calls changePassword on a TeamSyncService, and sendResult delivers either
 * success or the ApiException wrapped in a RestErrorResponse.
 */
package com.pelneria.android.surge9.app.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.content.receiver.ChangePasswordResponseBroadcastReceiver
import app.content.receiver.RestErrorResponse
import app.service2.BaseUserService
import app.service2.TeamSyncService
import app.net.error.ApiException
import r.z.v

class ChangePasswordIntentService : IntentService(ChangePasswordIntentService::class.java.simpleName) {

    companion object {
        fun sendResult(context: Context, successful: Boolean, error: RestErrorResponse?) {
            val intent: Intent  = ChangePasswordResponseBroadcastReceiver
                .newIntent(successful, error)

            // LocalBroadcastManager delivers only to receivers registered in this process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }

        fun start(context: Context, oldPassword: String, newPassword: String) {
            if (v.a(context, ChangePasswordIntentService::class.java)) {
                return
            }

            context.startService(Intent(context, ChangePasswordIntentService::class.java)
                .putExtra("oldPassword", oldPassword)
                .putExtra("newPassword", newPassword))
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        val userService: BaseUserService = TeamSyncService(this)

        try {
            // Missing extras, or a null intent, are sent as empty strings rather than stopping the
            // request.
            userService.changePassword(intent?.getStringExtra("oldPassword") ?: "",
                intent?.getStringExtra("newPassword") ?: "")
        } catch (exception: ApiException) {
            sendResult(this, false, RestErrorResponse(exception))
            return
        }

        sendResult(this, true, null)
    }
}
