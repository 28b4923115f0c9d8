/*
 * Builds notifications for two channels and creates each channel on first use from API 26 (O) on.
 * createBuilder is the shared step: it makes sure the channel exists and returns a builder with
 * the app icon and auto-cancel set. The alert builder also raises the priority.
 * showErrorNotification combines the alert builder with createContentPendingIntent to post a
 * download error.
 */
package app.home

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.swissvbs.asco.reinforce.R
import r.z.v

/**
 * Notification builders on the app's two channels: alerts (reminders, locks, tips, errors) and
 * general messages (pushed news).
 */
object NotificationHelper {
    private const val CHANNEL_ALERTS = "alerts"
    private const val CHANNEL_MESSAGES = "general_messages"

    private fun createBuilder(context: Context, channelId: String, nameRes: Int, importance: Int): NotificationCompat.Builder {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            // The channel is created only when missing, so the name and importance passed here
            // take effect only at first creation. A null manager skips this step, and the builder
            // is still returned.
            if (manager?.getNotificationChannel(channelId) == null) {
                manager?.createNotificationChannel(NotificationChannel(channelId, v.a(context, nameRes), importance))
            }
        }
        return NotificationCompat.Builder(context, channelId)
            .setSmallIcon(context.applicationInfo.icon)
            .setAutoCancel(true)
    }

    /**
     * The added priority is what versions before O use in place of channel importance.
     */
    fun createAlertsBuilder(context: Context): NotificationCompat.Builder =
        createBuilder(context, CHANNEL_ALERTS, R.string.notification_channel_alerts, NotificationManager.IMPORTANCE_HIGH)
            .setPriority(NotificationCompat.PRIORITY_HIGH)

    fun createGeneralMessagesBuilder(context: Context): NotificationCompat.Builder =
        createBuilder(context, CHANNEL_MESSAGES, R.string.notification_channel_messages, NotificationManager.IMPORTANCE_DEFAULT)

    /** Opens the app the way its launcher icon does. */
    fun createContentPendingIntent(context: Context): PendingIntent? {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return null
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Every caller uses request code 0, so all of them share one PendingIntent, whose extras
        // FLAG_UPDATE_CURRENT refreshes.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /** Tells that a file (or showcase) of a showcase could not be downloaded; one per showcase, in a block no other kind uses. */
    fun showErrorNotification(context: Context, showcaseId: Long, name: String) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        val message = v.a(context, R.string.cannot_download_resource, name)
        val builder = createAlertsBuilder(context)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
        createContentPendingIntent(context)?.let { builder.setContentIntent(it) }
        // NotificationIds uses blocks 1-4 and 6-8, leaving block 5 for this. Example: showcaseId
        // 42 gives 500000042, and a later error for that showcase replaces the earlier one.
        manager.notify(500000000 + (showcaseId % 100000000).toInt(), builder.build())
    }
}
