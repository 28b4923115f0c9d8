/*
 * Compares the showcase ids stored on the device with those the server lists. For each local id
 * the server lacks, it adds a ShowcaseExpired item to AppValidation's queue, and can notify
 * afterwards.
 */
package app.service2

import android.content.Context
import android.util.Log
import app.core.ContextHolder
import app.expiry.AppInvalidItem
import app.expiry.AppInvalidType
import app.expiry.AppValidation
import app.net.error.ApiException
import com.pelneria.android.surge9.content.model.entity.LocalShowcase
import com.swissvbs.asco.reinforce.R
import data.query.QueryBuilder
import org.json.JSONArray

/**
 * The user's programs, i.e. the showcases the server still offers. A showcase on this device that
 * the server no longer lists has expired for the user.
 */
class ProgramService(context: Context) : ContextHolder(context) {

    /**
     * Queues a ShowcaseExpired item for each local showcase missing from the server's list (once
     * per showcase) and, with [notify], tells the main screen. Nothing is queued when the list
     * cannot be had.
     */
    fun updateExpiredShowcases(notify: Boolean) {
        // A response that is not a JSON array counts as an empty list, so every local showcase is
        // then treated as missing; only an ApiException aborts the update.
        val summaries = try {
            ApiRequest(context).getRequest("https://api.example/api/showcase/getShowcaseSummaries",
                    mapOf("excludeDetails" to "true")) as? JSONArray ?: JSONArray()
        } catch (e: ApiException) {
            Log.w(ProgramService::class.java.simpleName, "Cannot get the showcase list.", e)
            return
        }
        // optLong yields 0 for an entry without an id, so a list such as [{"id":5},{}] gives the
        // set {5, 0}.
        val serverIds = (0 until summaries.length()).map { summaries.getJSONObject(it).optLong("id") }.toSet()
        val localIds = QueryBuilder(LocalShowcase::class.java, LocalShowcase.CONTENT_URI).queryIds(context)
        for (showcaseId in localIds) {
            // The queue check keeps a repeated run from adding a second item for the same
            // showcase.
            if (showcaseId !in serverIds && AppValidation.queue.none { it.showcaseId == showcaseId }) {
                AppValidation.addQueue(AppInvalidItem(AppInvalidType.ShowcaseExpired, showcaseId,
                        context.getText(R.string.message_b017)))
            }
        }
        // Notification happens even when nothing new was queued in this run.
        if (notify) AppValidation.notify(context)
    }
}
