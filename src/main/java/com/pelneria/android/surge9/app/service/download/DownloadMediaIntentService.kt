/*
 * Runs media downloads as background work, either for every pending media or, when the intent
 * carries a showcase ID, for that showcase only. onHandleWork first applies queued cancellations
 * through checkStopDownloadItems. If a network is up, it then repairs stale download state and
 * loops, taking the next MediaDownload from MediaDownloadService and passing it to
 * MediaDownloadManager until nothing is left or the manager stops accepting tasks. enqueueShowcase
 * and enqueueResource fill two static queues from any thread and call cancelAll. The queued items
 * are then deleted or marked Cancelling the next time checkStopDownloadItems runs.
 */
package com.pelneria.android.surge9.app.service.download

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.SystemClock
import android.provider.BaseColumns
import android.util.Log
import androidx.core.app.JobIntentService
import app.activity.mapping.AppSettings
import app.showcase.download2.CloudShowcaseService
import app.showcase.download2.MediaDownloadService
import app.showcase.download2.ShowcaseFileCleaner
import app.transfer.ProgressCallback
import com.pelneria.android.surge9.content.constant.DownloadStatus
import com.pelneria.android.surge9.content.model.entity.CloudShowcase
import com.pelneria.android.surge9.content.model.entity.MediaDownload
import data.query.QueryBuilder
import data.query.WhereClause
import download.media.MediaDownloadManager
import net.rentarex.FileRequest
import org.json.JSONException
import r.z.v
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue

class DownloadMediaIntentService : JobIntentService() {

    //region Override methods
    override fun onHandleWork(intent: Intent) {
        Log.d(TAG, "onHandleWork: cores = ${Runtime.getRuntime().availableProcessors()}")
        // -1 is the "no showcase" sentinel; selectedResource below turns it into the switch
        // between single-showcase mode and download-all mode.
        val resourceShowcaseId = intent.getLongExtra(EXTRA_RESOURCE_SHOWCASE_ID, -1)
        val selfUser = AppSettings(this)
        // Without a stored "userProfile" preference the job returns at once and neither drains the
        // cancellation queues nor downloads anything.
        if (!selfUser.prefs.contains("userProfile")) {
            return
        }
        val selectedResource = resourceShowcaseId != -1L
        // Runs before any download starts, so showcases and media cancelled while no job was
        // running are cleaned up first.
        checkStopDownloadItems()
        val conn = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val networkInfo = conn?.activeNetworkInfo
        // activeNetworkInfo is null when no network exists; a null or disconnected network skips
        // all work and only logs an error.
        val networkAvailable = networkInfo != null && networkInfo.isConnectedOrConnecting
        if (networkAvailable) {
            val downloadService = MediaDownloadService(this)
            val downloaderListener = FileRequest(v.a(this))
            downloaderListener.readTimeout = 0
            // Start downloading all if no showcase ID is set.
            var nextShowcaseId: Long? = if (selectedResource) resourceShowcaseId else null
            // Gates the loop: while true, the service is asked for the next item; once false, each
            // pass goes straight to the shutdown branch.
            var bypassLimits = true
            if (!selectedResource) {
                // Pick the unfinished showcase with the highest download progress.
                val q = QueryBuilder(CloudShowcase::class.java, CloudShowcase.CONTENT_URI)
                q.projection = arrayOf(BaseColumns._ID)
                q.limit = null
                // Matches showcases that have started downloading but are neither Downloaded nor
                // Failed.
                val ts = WhereClause()
                ts.addClause(true, "download_progress > 0", null)
                ts.andNotEquals("download_status", DownloadStatus.Downloaded.name)
                ts.andNotEquals("download_status", DownloadStatus.Failed.name)
                q.where = null
                q.whereGroup(ts)
                q.clearOrder()
                // q.limit is null, so the LIMIT 1 carried in the order term is what restricts the
                // result to the single row with the highest progress.
                q.orderBy.add("download_progress DESC LIMIT 1")
                // Stays null when no showcase matches, and downloadService.next then receives null
                // as in a plain download-all run.
                nextShowcaseId = q.queryLong(downloadService.context, null)
                nextShowcaseId?.let {
                    Log.d(TAG, "Almost finish downloading is showcase ID: $it")
                }

                // Reset media stuck in Downloading state so they are downloaded again.
                val cv = ContentValues()
                cv.put("download_status", DownloadStatus.Failed.name)
                cv.put("downloaded_size", 0L)
                // Any media still marked Downloading is set to Failed with downloaded_size 0,
                // which makes it eligible to be downloaded again.
                val countChanged = downloadService.context.contentResolver.update(MediaDownload.CONTENT_URI, cv, "%s = ?".format(Locale.ENGLISH, "download_status"), arrayOf(DownloadStatus.Downloading.name))
                Log.d(TAG, "Number of media will be re-downloaded: $countChanged")

                val showcaseService = CloudShowcaseService(this)
                val whereClause = String.format(Locale.ENGLISH, "%s > ? AND %s = ?", "download_progress", "download_status")
                // Selects showcases above 90 percent progress that are still Downloading; for
                // example, one at 95 whose media are all downloaded is set to 100.
                val c = showcaseService.context.contentResolver.query(CloudShowcase.CONTENT_URI, arrayOf(BaseColumns._ID), whereClause, arrayOf(90.toString(), DownloadStatus.Downloading.name), null)
                // Mark nearly finished showcases as complete when all of their media is downloaded.
                c?.let {
                    while (it.moveToNext()) {
                        val showcaseId = it.getLong(0)
                        val allDownloaded = showcaseService.hasAllMediaDownloaded(showcaseId)
                        if (allDownloaded) {
                            showcaseService.updateDownloadProgress(showcaseId, 100f)
                        }
                    }
                    it.close()
                }
            }
            while (true) {
                // In single-showcase mode only the first pass calls next, because bypassLimits is
                // cleared right after the first dispatch.
                val nextDownload: MediaDownload? = if (bypassLimits) downloadService.next(nextShowcaseId, selectedResource) else null
                if (nextDownload != null && MediaDownloadManager.isAcceptingTasks) {
                    if (!selectedResource) {
                        // In download-all mode each media is marked Downloading with size 0 before
                        // dispatch; this is the state the reset at the start of the next run turns
                        // into Failed.
                        downloadService.setDownloadStatus(nextDownload.showcaseId, nextDownload.mediaId, DownloadStatus.Downloading, 0L)
                    }
                    bypassLimits = if (selectedResource) false else bypassLimits
                    MediaDownloadManager.startDownload(this, nextDownload, selectedResource, downloadService, downloaderListener, 3)
                } else {
                    if (MediaDownloadManager.isAcceptingTasks) {
                        // Normal end of work. If awaitTermination returns false, bypassLimits is
                        // cleared and the loop repeats shutdown and awaitTermination without
                        // fetching new items.
                        MediaDownloadManager.shutdown()
                        if (!MediaDownloadManager.awaitTermination()) {
                            bypassLimits = false
                            continue
                        }
                    } else {
                        // The manager stopped accepting tasks, so pending work is cut short and
                        // termination is polled every second. The queues are then drained again so
                        // requests made during the run are applied before returning.
                        MediaDownloadManager.shutdownNow()
                        while (!MediaDownloadManager.awaitTermination()) {
                            SystemClock.sleep(1000L)
                        }
                        checkStopDownloadItems()
                    }
                    // Accept new download tasks again.
                    MediaDownloadManager.isAcceptingTasks = true
                    Log.d(TAG, "Download all is done.")
                    return
                }
            }
        } else {
            Log.e(TAG, "Media cannot be downloaded if there is no the internet connection.")
        }
    }
    //endregion

    //region Static
    companion object {
        private const val JOB_ID = 1
        private const val EXTRA_RESOURCE_SHOWCASE_ID = "extra_resource_showcase_id"
        private val TAG = DownloadMediaIntentService::class.java.simpleName
        /**
         * Static so enqueue calls from anywhere reach the same queues that checkStopDownloadItems
         * drains.
         */
        private val queuedResources = ConcurrentLinkedQueue<QueuedResource>()
        private val queuedShowcaseIds = ConcurrentLinkedQueue<Long>()

        fun getQueuedResources(): ConcurrentLinkedQueue<QueuedResource> = queuedResources

        fun getQueuedShowcaseIds(): ConcurrentLinkedQueue<Long> = queuedShowcaseIds

        /**
         * Blocks the calling thread, sleeping one second between awaitTermination checks, until
         * the manager has terminated.
         */
        fun pauseDownloads() {
            MediaDownloadManager.cancelAll()
            MediaDownloadManager.shutdownNow()
            while (!MediaDownloadManager.awaitTermination()) {
                SystemClock.sleep(1000L)
            }
        }

        fun startDownloadAll(context: Context) {
            val `in` = Intent()
            // Both starters use the same JOB_ID, so JobIntentService runs their intents one after
            // another in one work queue.
            JobIntentService.enqueueWork(context, DownloadMediaIntentService::class.java, JOB_ID, `in`)
        }

        fun startDownload(context: Context, showcaseId: Long) {
            val `in` = Intent().putExtra(EXTRA_RESOURCE_SHOWCASE_ID, showcaseId)
            JobIntentService.enqueueWork(context, DownloadMediaIntentService::class.java, JOB_ID, `in`)
        }

        fun enqueueShowcase(showcaseId: Long) {
            // The lock makes contains-then-add atomic between callers, so each ID is queued once
            // and cancelAll runs only when a new ID is added.
            synchronized(queuedShowcaseIds) {
                if (!queuedShowcaseIds.contains(showcaseId)) {
                    MediaDownloadManager.cancelAll()
                    queuedShowcaseIds.add(showcaseId)
                }
            }
        }

        fun enqueueResource(showcaseId: Long, mediaId: Long) {
            synchronized(queuedResources) {
                val queuedResource = QueuedResource(showcaseId, mediaId)
                if (!queuedResources.contains(queuedResource)) {
                    MediaDownloadManager.cancelAll()
                    queuedResources.add(queuedResource)
                }
            }
        }
    }
    //endregion

    //region Class
    class QueuedResource constructor(val showcaseId: Long, val mediaId: Long) {
        override fun equals(other: Any?): Boolean {
            // Value equality on both IDs is what lets contains in enqueueResource reject
            // duplicates; hashCode uses the same two fields.
            return other is QueuedResource && mediaId == other.mediaId && other.showcaseId == showcaseId
        }

        override fun hashCode(): Int {
            // For example, showcaseId 1 and mediaId 2 give 1 * 31 + 2 = 33.
            return showcaseId.hashCode() * 31 + mediaId.hashCode()
        }
    }

    abstract class MyDownloadProgressListener constructor(tag: Any) : ProgressCallback(tag) {
        private var lastReportedMb = 0

        override fun onProgress(read: Long, total: Long) {
            // update every 128Kb
            val mb = (read / 131072L).toInt()
            // Completion (read >= total with a known, nonzero total) reports even inside an
            // already reported block.
            if (mb > lastReportedMb || total >= 1L && read >= total) {
                lastReportedMb = mb
                onProgressChanged(read)
            }
        }

        abstract fun onProgressChanged(downloadedBytes: Long)
    }

    /**
     * Each queued showcase has its MediaDownload rows deleted, its files cleaned and its download
     * reset. Each queued resource is marked Cancelling and gets an error broadcast. A
     * JSONException from cleaning is only logged, and the reset still runs.
     */
    public fun checkStopDownloadItems() {
        val deleteMedia = QueryBuilder(MediaDownload::class.java, MediaDownload.CONTENT_URI)
        while (!queuedShowcaseIds.isEmpty()) {
            // poll can return null if another thread emptied the queue after isEmpty; continue
            // then re-checks the loop condition.
            val showcaseId = queuedShowcaseIds.poll() ?: continue
            // The builder is reused across iterations, so its filter is cleared before the current
            // showcase_id condition is set.
            deleteMedia.where = null
            deleteMedia.whereEqual("showcase_id", showcaseId)
            deleteMedia.delete2(this)
            // clean media files
            val cleaner = ShowcaseFileCleaner(this)
            try {
                cleaner.cleanUnusedFiles(showcaseId)
            } catch (je: JSONException) {
                Log.e(TAG, "Cannot clean up media files.", je)
            }

            val showcaseService = CloudShowcaseService(this)
            showcaseService.resetDownload(showcaseId)
        }
        while (!queuedResources.isEmpty()) {
            queuedResources.poll()?.apply {
                val mediaService = MediaDownloadService(this@DownloadMediaIntentService)
                mediaService.updateDownloadStatus(showcaseId, mediaId, DownloadStatus.Cancelling, 0L)
                mediaService.broadcastDownloadError(showcaseId, mediaId, true)
            }
        }
    }
    //endregion
}
