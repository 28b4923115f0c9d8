/*
 * Takes a showcase id and a media id through start. It queues that resource with
 * DownloadMediaIntentService, then starts that service for the showcase so it can act on the
 * queue. Both steps run on this IntentService's worker thread.
 */
package com.pelneria.android.surge9.app.service.download

import android.app.IntentService
import android.content.Context
import android.content.Intent

/**
 * Completes the cancelling of a single resource download through the download service's queue.
 */
class CancelDownloadResourceIntentService : IntentService(CancelDownloadResourceIntentService::class.java.simpleName) {

    override fun onHandleIntent(intent: Intent?) {
        val showcaseId = intent?.getLongExtra(EXTRA_SHOWCASE_ID, -1L) ?: -1L
        val mediaId = intent?.getLongExtra(EXTRA_MEDIA_ID, -1L) ?: -1L
        // Both extras default to -1, so an intent missing either id does nothing.
        if (showcaseId == -1L || mediaId == -1L) return
        DownloadMediaIntentService.enqueueResource(showcaseId, mediaId)
        DownloadMediaIntentService.startDownload(this, showcaseId)
    }

    companion object {
        private const val EXTRA_SHOWCASE_ID = "extra_showcase_id"
        private const val EXTRA_MEDIA_ID = "extra_media_id"

        fun start(context: Context, showcaseId: Long, mediaId: Long) {
            context.startService(Intent(context, CancelDownloadResourceIntentService::class.java)
                    .putExtra(EXTRA_SHOWCASE_ID, showcaseId).putExtra(EXTRA_MEDIA_ID, mediaId))
        }
    }
}
