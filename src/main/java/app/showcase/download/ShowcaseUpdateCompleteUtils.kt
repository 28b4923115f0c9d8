/*
 * Builds a notification for an updated showcase from its stored row, using the title and the
 * update time formatted into R.string.updated_format.
 */
package app.showcase.download

import android.app.NotificationManager
import android.content.Context
import android.provider.BaseColumns
import app.home.NotificationHelper
import com.pelneria.android.surge9.content.model.entity.CloudShowcase
import com.swissvbs.asco.reinforce.R
import data.query.QueryBuilder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Tells the user that a downloaded showcase has been brought up to date.
 */
object ShowcaseUpdateCompleteUtils {

    fun showUpdateCompleteNotification(context: Context, showcaseId: Long) {
        val showcase = QueryBuilder(CloudShowcase::class.java, CloudShowcase.CONTENT_URI)
                .whereEqual(BaseColumns._ID, showcaseId).queryFirst(context) ?: return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        val builder = NotificationHelper.createGeneralMessagesBuilder(context)
                .setContentTitle(showcase.title)
                .setContentText(context.getString(R.string.updated_format, SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault()).format(showcase.updateTimestamp ?: Date())))
        NotificationHelper.createContentPendingIntent(context)?.let { builder.setContentIntent(it) }
        // The showcase id doubles as the notification id, so a later update of the same showcase
        // replaces its earlier notice. toInt keeps only the low 32 bits of the id.
        manager.notify(showcaseId.toInt(), builder.build())
    }
}
