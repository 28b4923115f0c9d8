/*
 * Performs a login off the main thread and reports the outcome as a local broadcast built by
 * LoginResponseBroadcastReceiver.newIntent. Callers use startLogin, which checks connectivity and
 * v.a. It starts the service with the credentials as extras only when there is a connection and
 * v.a returns false; in every other case it broadcasts a failure at once. onHandleIntent calls
 * login on a TeamSyncService and broadcasts true with no error, or false with a RestErrorResponse
 * wrapping the ApiException.
 */
package com.pelneria.android.surge9.app.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.content.receiver.LoginResponseBroadcastReceiver
import app.content.receiver.RestErrorResponse
import app.net.error.ApiException
import app.net.error.ErrorType
import app.service2.BaseUserService
import app.service2.TeamSyncService
import r.z.v

/**
 * Service background para request de login
 */
class LoginIntentService : IntentService(LoginIntentService::class.java.simpleName) {

    companion object {

        fun startLogin(
            context: Context,
            userName: String,
            password: String
        ) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // A null ConnectivityManager and a missing active network both give false, so the
            // offline error is sent.
            val hasConnection = cm?.activeNetworkInfo?.isConnectedOrConnecting ?: false
            if (hasConnection) {
                if (!v.a(context, LoginIntentService::class.java)) {
                    val intent = Intent(context, LoginIntentService::class.java)
                        .putExtra("email", userName)
                        .putExtra("password", password)
                    context.startService(intent)
                } else {
                    // When v.a returns true, no new login starts and the caller gets
                    // ErrorType.UNKNOWN instead.
                    sendLoginResult(context, false, RestErrorResponse(ErrorType.UNKNOWN))
                }
            } else {
                sendLoginResult(context, false, RestErrorResponse(ErrorType.NO_INTERNET_CONNECTION))
            }
        }

        /**
         * Used both by the early failures in startLogin and by onHandleIntent, so every outcome
         * reaches the same receiver.
         */
        fun sendLoginResult(context: Context, result: Boolean, error: RestErrorResponse?) {
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(LoginResponseBroadcastReceiver.newIntent(result, error))
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        // Missing extras become empty strings and are still passed to login rather than rejected
        // here.
        val email = intent?.getStringExtra("email") ?: ""
        val password = intent?.getStringExtra("password") ?: ""

        val userService: BaseUserService = TeamSyncService(this)

        var postLoginRestError: RestErrorResponse? = null

        try {
            //faz request no servidor
            userService.login(email, password)
        } catch (e: ApiException) {
            // error handling
            postLoginRestError = RestErrorResponse(e)
            // The return keeps the success broadcast below from also firing. Only ApiException is
            // caught, so any other exception ends the work with no result broadcast.
            sendLoginResult(this, false, postLoginRestError)
            return
        }

        // postLoginRestError is still null here, so the success broadcast carries no error.
        sendLoginResult(this, true, postLoginRestError)
    }
}
