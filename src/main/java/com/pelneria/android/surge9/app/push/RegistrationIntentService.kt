/*
 * Keeps the server's record of this device's push token in step with the current user, running on
 * the IntentService worker thread for intents built by start. With isUpdate true, it deletes the
 * previously saved token from the server when it differs from the new one, then registers the new
 * token. With isUpdate false, it only deletes the given token. Failures are logged, not rethrown.
 */
package com.pelneria.android.surge9.app.push

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import app.activity.mapping.AppSettings
import app.service2.PushService

class RegistrationIntentService : IntentService(TAG) {

    /**
     * Does nothing when there is no current user; server errors are printed and swallowed.
     */
    private fun deleteRegistrationFromServer(token: String) {
        val user = AppSettings.currentUser()
        if (user != null) {
            val service = PushService(this)
            try {
                service.deleteDeviceToken(token, user.id, user.organizationId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        try {
            // A missing flag counts as an update.
            val isUpdate = intent.getBooleanExtra(IS_UPDATE, true)
            val token = intent.getStringExtra(TOKEN)
            if (token.isNullOrEmpty()) {
                return
            }
            if (isUpdate) {
                val appSettings = AppSettings(this)
                val oldToken = appSettings.prefs.getString("deviceToken", null)
                // Only a non-empty saved token that differs from the new one is removed, so
                // sending the same token again causes no delete.
                if (!TextUtils.isEmpty(oldToken) && oldToken != token) {
                    try {
                        deleteRegistrationFromServer(oldToken!!)
                    } catch (e: Exception) {
                        Log.e(TAG, "Cannot delete old token.", e)
                    }
                }

                val user = AppSettings.currentUser()
                if (user != null) {
                    val service = PushService(this)
                    try {
                        service.updateDeviceToken(token, user.id, user.organizationId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            } else {
                deleteRegistrationFromServer(token)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to complete token refresh", e)
        }

    }

    companion object {
        /**
         * Also names the IntentService worker thread, through the constructor call above.
         */
        private val TAG = RegistrationIntentService::class.java.simpleName
        private val IS_UPDATE = "isUpdate"
        private val TOKEN = "token"
        fun start(context: Context, isUpdate: Boolean, token: String) {
            val intent = Intent(context, RegistrationIntentService::class.java)
                .putExtra(IS_UPDATE, isUpdate)
                .putExtra(TOKEN, token)
            context.startService(intent)
        }
    }
}
