/*
 * Runs media file downloads on one shared thread pool and reuses task objects between downloads.
 * startDownload takes a recycled MediaDownloadTask from a queue if its context, mode flag, service
 * and connection are the same objects, or else builds a new one. It then sets the item on the
 * task's runnable and hands that runnable to the executor. The runnable checks storage, downloads
 * into a temporary file beside the target, watches for stop requests during progress, and copies
 * the result into place. It writes status through MediaDownloadService, and its finally block puts
 * the task back in the recycle queue.
 */
package download.media

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Process
import android.text.TextUtils
import android.util.Log
import app.home.NotificationHelper
import app.net.error.ApiException
import app.net.error.StatusCodeException
import app.showcase.download2.CloudShowcaseService
import app.showcase.download2.MediaDownloadService
import com.pelneria.android.surge9.app.service.download.DownloadMediaIntentService
import com.pelneria.android.surge9.content.constant.DownloadStatus
import com.pelneria.android.surge9.content.model.entity.CloudShowcase
import com.pelneria.android.surge9.content.model.entity.MediaDownload
import com.swissvbs.asco.reinforce.R
import data.query.QueryBuilder
import data.query.WhereClause
import file.provider.FileProviderHelper
import app.util.file.FileUtils
import java.io.File
import java.io.IOException
import java.util.Queue
import java.util.concurrent.BlockingQueue
import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import net.rentarex.FileRequest

/**
 * Singleton whose init block builds the pool on first access, so the lateinit fields below are set
 * before any method runs.
 */
object MediaDownloadManager {
    
    //region Constants.
    private val NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors()

    // Sets the amount of time an idle thread waits before terminating
    private const val KEEP_ALIVE_TIME = 1L

    // Sets the Time Unit to seconds
    private val KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS

    // Sets the initial threadpool size to four times the number of cores
    private val CORE_POOL_SIZE = NUMBER_OF_CORES * 4

    // Sets the maximum threadpool size to eight times the number of cores
    private val MAXIMUM_POOL_SIZE = NUMBER_OF_CORES * 8
    //endregion
    
    //region Fields.
    // Queue variables
    private lateinit var downloadThreadPool: ThreadPoolExecutor
    /**
     * The executor's own work queue. LinkedBlockingQueue has no capacity limit, so the executor
     * queues new work once CORE_POOL_SIZE threads exist rather than starting extra threads. With 4
     * cores, that is 16 threads.
     */
    private lateinit var downloadWorkQueue: BlockingQueue<Runnable>
    /**
     * Tasks whose runs have finished, waiting to be reused by startDownload.
     */
    private lateinit var mediaDownloadTaskWorkQueue: Queue<MediaDownloadTask>

    /**
     * Starts true, and cancelAll sets it to false. setUpThreadPool does not set it back.
     */
    var isAcceptingTasks = true
    //endregion
    
    init {
        setUpThreadPool()
    }

    /**
     * Drops runnables that have not started yet and all recycled tasks. Downloads already running
     * carry on, and their finally blocks still recycle their tasks. This locks the manager object,
     * not downloadThreadPool, which the other methods lock.
     */
    fun cancelAll() {
        // Syncs on the manager while clearing the queues
        synchronized(this) {
            isAcceptingTasks = false
            downloadWorkQueue.clear()
            mediaDownloadTaskWorkQueue.clear()
        }
    }
    
    /**
     * Replaces all three fields, so any tasks recycled into the old queue are lost. The keep-alive
     * applies only to threads above the core size.
     */
    private fun setUpThreadPool() {
        downloadWorkQueue = LinkedBlockingQueue()
        mediaDownloadTaskWorkQueue = LinkedBlockingQueue()
        downloadThreadPool = ThreadPoolExecutor(CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, downloadWorkQueue)
    }

    /**
     * Lets queued and running downloads finish but rejects new ones. The next startDownload sees
     * isShutdown and builds a new pool.
     */
    fun shutdown() {
        synchronized(downloadThreadPool) {
            downloadThreadPool.shutdown()
        }
    }

    /**
     * Interrupts running workers and empties the work queue. A run only checks the interrupt flag
     * at its start.
     */
    fun shutdownNow() {
        synchronized(downloadThreadPool) {
            downloadThreadPool.shutdownNow()
        }
    }

    /**
     * Waits at most 100 ms and returns true only if the pool has fully terminated. The lock is
     * held while waiting, so startDownload blocks for that time.
     */
    fun awaitTermination(): Boolean {
        return synchronized(downloadThreadPool) {
            downloadThreadPool.awaitTermination(100, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * If the pool is shut down, it is rebuilt and the call repeats while repeatTimes is at least
     * 0. For example, repeatTimes 0 rebuilds the pool and recurses with -1, which then runs on the
     * fresh pool. A negative repeatTimes on a shut-down pool rebuilds the pool but never starts
     * the item.
     */
    internal fun startDownload( context: Context, item: MediaDownload, isDownloadResource: Boolean, mediaDownloadService: MediaDownloadService, fileTransferConnection: FileRequest, repeatTimes: Int) {
        synchronized(downloadThreadPool) {
            if (downloadThreadPool.isShutdown) {
                setUpThreadPool()
                if (repeatTimes >= 0) {
                    startDownload(context, item, isDownloadResource, mediaDownloadService, fileTransferConnection, repeatTimes - 1)
                }
            } else {
                // Gets a task from the pool of tasks, returning null if the pool is empty
                val mediaDownloadTask = (mediaDownloadTaskWorkQueue.poll()?.takeIf {
                            // Only the head of the queue is checked. If it differs in any of these
                            // four identity comparisons, it is dropped rather than put back, and a
                            // new task is built. The item is not compared because it is reassigned
                            // below.
                            it.context === context && it.isDownloadResource == isDownloadResource &&
                            it.mediaDownloadService === mediaDownloadService && it.fileTransferConnection === fileTransferConnection } ?:
                        MediaDownloadTask(context, item, isDownloadResource, mediaDownloadService, fileTransferConnection))

                // A recycled runnable still holds the item from its previous run, so the current
                // item must be set before executing.
                mediaDownloadTask.runnable.downloadItem = item

                // Executes the task with the ThreadPoolExecutor
                downloadThreadPool.execute(mediaDownloadTask.runnable)
            }
        }
    }

    /**
     * offer on an unbounded LinkedBlockingQueue always accepts the task. It is called from worker
     * threads via onDownloadComplete.
     */
    private fun recycleTask(downloadTask: MediaDownloadTask) {
        mediaDownloadTaskWorkQueue.offer(downloadTask)
    }

    /**
     * run casts mediaDownloadTask to MediaDownloadTask in its finally block, so callers must pass
     * a MediaDownloadTask, not just any implementation of the interface.
     */
    internal class MediaDownloadRunnable(private val mediaDownloadTask: MediaDownloadRunnable.TaskRunnableDownloadMethods,
                                        val context: Context,
                                        var downloadItem: MediaDownload,
                                        private val mediaDownloadService: MediaDownloadService,
                                        private val fileTransferConnection: FileRequest,
                                        private val isDownloadResource: Boolean): Runnable {

        /**
         * Every path that enters the try block, including failures and early returns, ends in
         * onDownloadComplete, which recycles the task.
         */
        override fun run() {
            // Moves the current Thread into the background
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
            
            try {
                // Before continuing, checks to see that the Thread hasn't
                // been
                // interrupted
                if (Thread.interrupted()) {
                    // Thread.interrupted clears the flag. The exception is caught and logged
                    // below, and no status is written for this item.
                    throw InterruptedException()
                }

                // Checks free space against the declared size before anything is written.
                val hasStorage = CloudShowcaseService.hasEnoughStorage(downloadItem.fileSize)
                if (!hasStorage) {
                    // No download is attempted here. The item is either removed or marked Failed,
                    // depending on the mode.
                    handleInsufficientStorage(downloadItem.showcaseId)
                } else {
                    downloadItem.downloadStatus = DownloadStatus.Downloading
                    updateDownloadItemStatus(DownloadStatus.Downloading, 0)

                    Log.d("MediaDownloadRunnable", "Downloading... ${downloadItem.fileName} [${downloadItem.fileSize}] , URL: ${downloadItem.encodedRemoteUrl}")

                    //download
                    val targetFile = FileProviderHelper.getLocalMediaFile(context, downloadItem.showcaseId, downloadItem.mediaId, downloadItem.fileName)
                    // A null target means no local path could be resolved, so an error is
                    // broadcast instead of a status being written.
                    if (targetFile != null) {
                        val targetDirectory = targetFile.parentFile
                        // Tracks whether the file arrived. If the directory cannot be created, the
                        // download is skipped, but handleStopDownloadItems still runs and reports
                        // failure.
                        var result = true
                        if (!targetDirectory.exists()) {
                            if (!targetDirectory.mkdirs()) {
                                Log.e("MediaDownloadRunnable", "Cannot create path: $targetDirectory")
                                result = false
                            }
                        }

                        // Set only when the server answered 404, so the item is reported through
                        // broadcastDownloadError rather than as Failed.
                        var skipItem = false
                        val extension = FileProviderHelper.getExtension(downloadItem.fileName)
                        // Downloads go to a temporary file in the same directory, so the real
                        // target is only written after a full download. If createTempFile throws,
                        // a fixed name is built from the ids. For example, showcase 12, media 7
                        // and ".mp4" give "TMP127.mp4".
                        val tempTargetFile = try {
                            File.createTempFile("TMP", extension, targetDirectory)
                        } catch (e: IOException) {
                            File(targetFile.parent, "TMP${downloadItem.showcaseId}${downloadItem.mediaId}$extension")
                        }

                        if (result) {
                            try {
                                // Success means downloadFile returned a non-null value.
                                result = fileTransferConnection.downloadFile(downloadItem.encodedRemoteUrl, tempTargetFile,
                                    object: DownloadMediaIntentService.MyDownloadProgressListener(downloadItem) {
                                        // A showcase id in the queued showcase set, or a
                                        // showcase/media pair in the queued resources, counts as a
                                        // stop request. The callback then throws
                                        // CancellationException instead of reporting progress.
                                        override fun onProgressChanged(progress: Long) {
                                            val item = owner as MediaDownload
                                            if (DownloadMediaIntentService.getQueuedShowcaseIds().contains(item.showcaseId))
                                                throw CancellationException("Stop showcase ID: ${item.showcaseId}, ${item.fileName}")

                                            if (DownloadMediaIntentService.getQueuedResources().contains(DownloadMediaIntentService.QueuedResource(item.showcaseId, item.mediaId)))
                                                throw CancellationException("Stop showcase ID: ${item.showcaseId}")

                                            updateDownloadItemStatus(DownloadStatus.Downloading, progress)
                                            // When fileSize is 0, raw bytes are shown to avoid
                                            // dividing by zero. Otherwise progress 512 with
                                            // fileSize 2048 gives 512*100/2048 = 25, shown as
                                            // "25%]".
                                            Log.d("MediaDownloadRunnable", "Downloading... ${item.fileName} [${if (item.fileSize == 0L) "$progress...+]" else "${(progress * 100 / item.fileSize)}%]" }")
                                        }

                                        // Cancellations are expected stop requests, so only other
                                        // errors are logged.
                                        override fun onError(e: Exception) {
                                            if (e !is CancellationException)
                                                Log.e("MediaDownloadRunnable", "Cannot download file.", e)
                                        }
                                    }
                                ) != null
                            } catch (e: CancellationException) {
                                // With result false, handleStopDownloadItems reports failure,
                                // unless the stop request is still queued, in which case it
                                // returns without writing any status.
                                Log.e("MediaDownloadRunnable", "Cannot download file.", e)
                                targetDirectory.delete()
                                tempTargetFile.delete()
                                result = false
                            } catch (e: ApiException) {
                                Log.e("MediaDownloadRunnable", "Cannot download file.", e)
                                targetDirectory.delete()
                                tempTargetFile.delete()
                                result = false
                                // The HTTP status is read from the wrapped cause. Only a
                                // StatusCodeException with 404 marks the item to be skipped.
                                val originException = e.cause
                                if (originException is StatusCodeException) {
                                    if (originException.statusCode == 404) {
                                        skipItem = true
                                    }
                                }
                            }

                        }

                        // Runs for every case where a target file exists, whether or not the
                        // transfer was attempted.
                        handleStopDownloadItems(result, skipItem, downloadItem.showcaseId, tempTargetFile, targetFile)
                    } else {
                        mediaDownloadService.broadcastDownloadError(downloadItem.showcaseId, downloadItem.mediaId, false)
                    }
                }

            } catch (e: InterruptedException) {
                // May log the exception or combine it with another exception.
                Log.e("MediaDownloadRunnable", "Thread interrupted: ", e)
            } finally {
                (mediaDownloadTask as MediaDownloadTask).onDownloadComplete()
                // This block is entered before the thread halts, in all cases.
            }
        }

        /**
         * Resource downloads go through updateDownloadStatus, while showcase downloads go through
         * setDownloadStatus.
         */
        private fun updateDownloadItemStatus(status: DownloadStatus, progress: Long) {
            if (isDownloadResource)
                mediaDownloadService.updateDownloadStatus(downloadItem.showcaseId, downloadItem.mediaId, status, progress)
            else
                mediaDownloadService.setDownloadStatus(downloadItem.showcaseId, downloadItem.mediaId, status, progress)
        }

        /**
         * If a stop is still queued for this resource or showcase, it returns without touching
         * files or status. Otherwise the temp file is copied over the target and then deleted, so
         * the target only changes on success.
         */
        private fun handleStopDownloadItems(downloadResult: Boolean, itemRequireSkipping: Boolean, showcaseId: Long, tempTargetFile: File, targetFile: File) {
            if (isDownloadResource) {
                if (DownloadMediaIntentService.getQueuedResources().contains(DownloadMediaIntentService.QueuedResource(showcaseId, downloadItem.mediaId))) return

                if (downloadResult && tempTargetFile.exists()) {
                    FileUtils.copyFile(tempTargetFile, targetFile)
                    tempTargetFile.delete()
                    updateDownloadItemStatus(DownloadStatus.Downloaded, 0)
                } else if (itemRequireSkipping) {
                    // The last argument is false for resource downloads and true for showcase
                    // downloads.
                    mediaDownloadService.broadcastDownloadError(showcaseId, downloadItem.mediaId, false)
                } else {
                    updateDownloadItemStatus(DownloadStatus.Failed, 0)
                }
            } else {
                if (downloadItem.showcaseId in DownloadMediaIntentService.getQueuedShowcaseIds()) return
                if (downloadResult && tempTargetFile.exists()) {
                    FileUtils.copyFile(tempTargetFile, targetFile)
                    tempTargetFile.delete()
                    updateDownloadItemStatus(DownloadStatus.Downloaded, 0)
                } else if (itemRequireSkipping) {
                    mediaDownloadService.broadcastDownloadError(downloadItem.showcaseId, downloadItem.mediaId, true)
                } else {
                    // A missing ConnectivityManager or a null active network counts as offline, so
                    // the item becomes Pending instead of Failed.
                    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

                    val activeNetwork: NetworkInfo? = connectivityManager?.activeNetworkInfo
                    val isConnected: Boolean = activeNetwork?.isConnectedOrConnecting == true

                    if (isConnected) updateDownloadItemStatus(DownloadStatus.Failed, 0)
                    else updateDownloadItemStatus(DownloadStatus.Pending, 0)
                }
            }
        }

        /**
         * In resource mode, the MediaDownload row for this showcase/media pair is deleted and the
         * notification uses the file name. In showcase mode, the item and its cloud showcase are
         * marked Failed with the insufficient-storage message.
         */
        private fun handleInsufficientStorage(showcaseId: Long) {
            if (isDownloadResource) {
                QueryBuilder(MediaDownload::class.java, MediaDownload.CONTENT_URI)
                        .whereGroup(WhereClause()
                            .andEquals("showcase_id", showcaseId)
                            .andEquals("media_id", downloadItem.mediaId))
                        .delete2(context)

                if (!TextUtils.isEmpty(downloadItem.fileName)) {
                    NotificationHelper.showErrorNotification(context, downloadItem.showcaseId, downloadItem.fileName)
                }
            } else {
                updateDownloadItemStatus(DownloadStatus.Failed, 0)
                // update cloud showcase to inform UI
                CloudShowcaseService(context)
                        .updateFailedDownloadByShowcase(downloadItem.showcaseId, DownloadStatus.Failed, R.string.insufficient_storage)
                // Reads only the title column of the matching CloudShowcase row, to use as the
                // notification text.
                val showcaseTitle = QueryBuilder(CloudShowcase::class.java, CloudShowcase.CONTENT_URI).whereEqual("_id", downloadItem.showcaseId)
                        .setProjection("title")
                        .queryString(context)

                // TextUtils.isEmpty is true for null, so the !! below is only reached with a
                // non-empty title.
                if (!TextUtils.isEmpty(showcaseTitle)) {
                    NotificationHelper.showErrorNotification(context, downloadItem.showcaseId, showcaseTitle!!)
                }
            }
        }

        /**
         * Defines the interface for methods that are called back by [MediaDownloadTask]
         */
        interface TaskRunnableDownloadMethods {

        }
    }

    /**
     * Holds the values that startDownload compares by identity when reusing a task. The item is
     * passed only to the first runnable, and later items are assigned directly on it.
     */
    private class MediaDownloadTask(val context: Context, item: MediaDownload, val isDownloadResource: Boolean, val mediaDownloadService: MediaDownloadService, val fileTransferConnection: FileRequest) : MediaDownloadRunnable.TaskRunnableDownloadMethods {

        /**
         * Built once per task and reused on every run. It receives this task so its finally block
         * can call back.
         */
        val runnable = MediaDownloadRunnable(this, context, item, mediaDownloadService, fileTransferConnection, isDownloadResource)

        /**
         * Called from the runnable's finally block after each run, which makes the task available
         * for the next matching startDownload.
         */
        fun onDownloadComplete() {
            recycleTask(this)
        }
    }
}
