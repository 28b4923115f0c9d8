/*
 * Posts one PushNotificationSender, read from the EXTRA_SENDER extra, as JSON in a single request
 * built from this context's lookup. IntentService handles intents one at a time on its worker
 * thread, so the blocking request stays off the main thread.
 */
package com.pelneria.android.surge9.app.push

import android.app.IntentService
import android.content.Intent
import android.util.Log
import app.db.mapping.JsonMapper
import app.util.CompetencyDataLookup
import app.net.method.HttpMethod
import net.rentarex.JsonErrorRequest

/**
 * Sends one push notification (a parcelled [PushNotificationSender]: payload and recipient user
 * ids) to the server, which delivers it to the recipients' devices. The endpoint is not named
 * anywhere in the code; the path below is this project's reading of it.
 */
class SendNotificationIntentService : IntentService("SendNotificationIntentService") {

    override fun onHandleIntent(intent: Intent?) {
        // With no intent or no extra, the call returns and nothing is sent.
        val sender = intent?.getParcelableExtra<PushNotificationSender>(EXTRA_SENDER) ?: return
        try {
            val request = JsonErrorRequest(CompetencyDataLookup.forContext(this))
            request.execute(HttpMethod.POST, SEND_URL, JsonMapper.toJson(sender))
        } catch (e: Exception) {
            // A notification that cannot be sent is dropped; the coaching result itself is stored.
            Log.e(SendNotificationIntentService::class.java.simpleName, "Cannot send notification.", e)
        }
    }

    companion object {
        /**
         * Callers put the parcelled sender under this key.
         */
        const val EXTRA_SENDER = "sender"

        private const val SEND_URL = "https://api.example/api/notification/send"
    }
}
