/*
 * Polls a cloud showcase's stored download_progress once a second on the given handler. It folds
 * each step between two readings into the running average held by DownloadTimeManager.
 */
package app.showcase.download

import android.content.Context
import android.os.Handler
import android.provider.BaseColumns
import com.pelneria.android.surge9.content.model.entity.CloudShowcase
import data.query.QueryBuilder

/**
 * Samples the stored progress of the showcase once a second and keeps the running average speed
 * in the time manager. It stops when another showcase is tracked or the download is finished.
 */
class DownloadProgressTracker(private val timeManager: DownloadTimeManager, private val showcaseId: Long,
                              private val context: Context, private val handler: Handler) : Runnable {

    private var lastProgress: Float? = null
    private var samples = 0

    override fun run() {
        // Returns without reposting, so this loop ends as soon as the tracked id differs.
        if (timeManager.downloadShowcaseId != showcaseId) return
        val progress = QueryBuilder(CloudShowcase::class.java, CloudShowcase.CONTENT_URI).setProjection("download_progress")
                .whereEqual(BaseColumns._ID, showcaseId).queryString(context)?.toFloatOrNull()
        // A missing row or an unparsable value counts as finished too. Clearing the id also ends
        // any other tracker of it.
        if (progress == null || progress >= 100f) {
            timeManager.downloadShowcaseId = -1L
            return
        }
        lastProgress?.let {
            samples++
            timeManager.averageDownloadProgressSpeed += (progress - it - timeManager.averageDownloadProgressSpeed) / samples
            timeManager.prevDownloadProgress = timeManager.averageDownloadProgressSpeed
        }
        lastProgress = progress
        handler.postDelayed(this, 1000L)
    }
}
