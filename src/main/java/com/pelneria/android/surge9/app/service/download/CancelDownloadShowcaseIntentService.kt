/*
 * Takes a showcase id through start, queues it with DownloadMediaIntentService, then starts that
 * service for all downloads.
 */
package com.pelneria.android.surge9.app.service.download

import android.app.IntentService
import android.content.Context
import android.content.Intent

/**
 * Completes the cancelling of a showcase download: the id is queued for the download service,
 * which stops its transfers, then drops the media rows and files and resets the progress.
 */
class CancelDownloadShowcaseIntentService : IntentService(CancelDownloadShowcaseIntentService::class.java.simpleName) {

    override fun onHandleIntent(intent: Intent?) {
        val showcaseId = intent?.getLongExtra(EXTRA_SHOWCASE_ID, -1L) ?: -1L
        // -1 marks a null intent or a missing extra, so nothing is queued or started.
        if (showcaseId == -1L) return
        DownloadMediaIntentService.enqueueShowcase(showcaseId)
        DownloadMediaIntentService.startDownloadAll(this)
    }

    companion object {
        private const val EXTRA_SHOWCASE_ID = "extra_showcase_id"

        /**
         * Any long is accepted here; passing -1 makes the handler ignore the request.
         */
        fun start(context: Context, showcaseId: Long) {
            context.startService(Intent(context, CancelDownloadShowcaseIntentService::class.java).putExtra(EXTRA_SHOWCASE_ID, showcaseId))
        }
    }
}
