/*
 * Requests a password reset for the "email" extra off the main thread and broadcasts the outcome
 * locally through ResetPasswordResponseBroadcastReceiver.newIntent. The result is true with no
 * error on success, or false with a RestErrorResponse on ApiException.
 */
package com.pelneria.android.surge9.app.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.content.receiver.ResetPasswordResponseBroadcastReceiver
import app.content.receiver.RestErrorResponse
import app.net.error.ApiException
import app.service2.BaseUserService
import app.service2.TeamSyncService

class ResetPasswordIntentService :
	IntentService(ResetPasswordIntentService::class.java.simpleName) {

    companion object {

        fun sendResetResult(context: Context, result: Boolean, error: RestErrorResponse?) {
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(ResetPasswordResponseBroadcastReceiver.newIntent(result, error))
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        var postLoginRestError: RestErrorResponse? = null

		val userService: BaseUserService = TeamSyncService(this)

		try {
            //faz request no servidor
            userService.resetPassword(intent?.getStringExtra("email")!!)

        } catch (e: ApiException) {
            // error handling
            postLoginRestError = RestErrorResponse(e)
			// The return keeps the success broadcast below from following the failure one.
			sendResetResult(this@ResetPasswordIntentService, false, postLoginRestError)
			return
		}

		sendResetResult(this, true, postLoginRestError)
	}
}
