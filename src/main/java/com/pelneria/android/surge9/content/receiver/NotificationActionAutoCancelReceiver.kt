/*
 * Dismisses a notification and then fires a PendingIntent, so a notification action can both close
 * the notification and perform its work. createIntent packs the notification id and the optional
 * PendingIntent as extras, and onReceive reads them back under the same keys.
 */
package com.pelneria.android.surge9.content.receiver

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Receiver to cancel notification trigger any pending intent.
 */
class NotificationActionAutoCancelReceiver: BroadcastReceiver() {

    companion object {
        private val TAG = NotificationActionAutoCancelReceiver::class.java.simpleName

        fun createIntent(context: Context, notificationId: Int, intent: PendingIntent?): Intent {
            val autoCancelIntent = Intent(context, NotificationActionAutoCancelReceiver::class.java)
                    .putExtra("notificationId", notificationId)
            if (intent != null) {
                autoCancelIntent.putExtra("pendingIntent", intent)
            }
            return autoCancelIntent
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // dismiss notification
        val notificationId = intent.getIntExtra("notificationId", -1)
        // Ids of 0 or below, including the -1 default for a missing extra, cancel nothing.
        if (notificationId > 0) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    .cancel(notificationId)
        }

        // execute pending intent
        val pendingIntent: PendingIntent? =
                intent.getParcelableExtra("pendingIntent")
        if (pendingIntent != null) {
            try {
                // A PendingIntent cancelled by its creator throws here; the error is only logged,
                // and the notification stays dismissed.
                pendingIntent.send()
            } catch (pie: PendingIntent.CanceledException) {
                Log.e(TAG, "Cannot perform action.", pie)
            }
        }
    }

}
