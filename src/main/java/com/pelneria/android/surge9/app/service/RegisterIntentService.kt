/*
 * Sends a registration request off the main thread and reports the result as a local broadcast
 * built by RegisterResponseBroadcastReceiver.newIntent. startRegistration puts the four fields in
 * extras and starts the service only when v.a returns false. Unlike login, it checks no
 * connectivity and broadcasts nothing when it skips. onHandleIntent calls register on a
 * TeamSyncService. On success it passes the returned string, localized, as the message; on failure
 * it sends a RestErrorResponse with no message.
 */
package com.pelneria.android.surge9.app.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.content.receiver.RegisterResponseBroadcastReceiver
import app.content.receiver.RestErrorResponse
import app.mapping.completion.ErrorMessage
import app.net.error.ApiException
import app.service2.BaseUserService
import app.service2.TeamSyncService
import r.z.v

/**
 * Service background para request de registro
 */
class RegisterIntentService : IntentService(RegisterIntentService::class.java.simpleName) {
    companion object {

        fun startRegistration(
            context: Context,
            firstName: String,
            lastName: String,
            email: String,
            registrationCode: String
        ) {
            // When v.a returns true the request is dropped without any broadcast, so a waiting
            // screen hears nothing.
            if (!v.a(context, RegisterIntentService::class.java)) {
                val intent = Intent(context, RegisterIntentService::class.java)
                    .putExtra("firstName", firstName)
                    .putExtra("lastName", lastName)
                    .putExtra("email", email)
                    .putExtra("registrationCode", registrationCode)
                context.startService(intent)
            }
        }

        fun sendRegistrationResult(
            context: Context,
            result: Boolean,
            error: RestErrorResponse?,
            message: String?
        ) {
            // Both outcomes pass through here: on success the message is the string returned by
            // register, and on failure it is null.
            val localizedMessage: String? = ErrorMessage.localizeMessage(message, context)
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(RegisterResponseBroadcastReceiver.newIntent(result, error, localizedMessage))
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        // A null intent ends the work with no broadcast at all.
        intent?.run {
            val userService: BaseUserService = TeamSyncService(this@RegisterIntentService)

            var postUserRestError: RestErrorResponse? = null
            var result: String? = null

            try {
                // A missing extra throws NullPointerException, which the ApiException catch does
                // not handle, so no result broadcast is sent.
                val firstName: String = getStringExtra("firstName")!!
                val lastName: String = getStringExtra("lastName")!!
                val email: String = getStringExtra("email")!!
                val registrationCode: String = getStringExtra("registrationCode")!!

                // faz request no servidor
                result = userService.register(firstName, lastName, email, registrationCode)

                sendRegistrationResult(this@RegisterIntentService, true, postUserRestError, result)
            } catch (e: ApiException) {
                // trata error
                postUserRestError = RestErrorResponse(e)
                sendRegistrationResult(this@RegisterIntentService, false, postUserRestError, null)
                return
            }
        }
    }

}
