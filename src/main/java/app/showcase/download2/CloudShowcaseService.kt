package app.showcase.download2

import android.content.ContentValues
import android.content.Context
import android.content.OperationApplicationException
import android.database.Cursor
import android.database.DatabaseUtils
import android.os.RemoteException
import android.provider.BaseColumns
import android.util.Log
import android.webkit.MimeTypeMap
import app.cache.service.PMTrackUtils
import app.core.ContextHolder
import app.db.mapping.JsonMapper
import app.net.error.ApiException
import app.net.error.ErrorType
import app.service2.ShowcaseService
import app.showcase.download.ShowcaseUpdateCompleteUtils
import app.util.CompetencyDataLookup
import com.pelneria.android.surge9.app.service.GetShowcaseSummariesIntentService
import com.pelneria.android.surge9.app.service.download.CancelDownloadShowcaseIntentService
import com.pelneria.android.surge9.content.constant.DownloadStatus
import com.pelneria.android.surge9.content.model.FileInfo
import com.pelneria.android.surge9.content.model.entity.CloudShowcase
import com.pelneria.android.surge9.content.model.entity.LocalShowcase
import com.pelneria.android.surge9.content.model.entity.MediaDownload
import data.query.QueryBuilder
import data.query.WhereClause
import file.provider.FileProviderHelper
import org.json.JSONException
import org.json.JSONObject

class CloudShowcaseService(context: Context) : ContextHolder(context) {

    /**
     * Queries the cached showcases whose title matches the search text.
     * If there are no showcases cached in the device and the search is empty,
     * call API to get new showcases and persist into SQLite db.
     * @param search Search query
     * @param sortOrder Sort order of the query
     * @param backgroundRefresh If true and the cache was not refilled, starts a background refresh of the showcases.
     * @return Cursor with the matching showcases, or null. May point to no rows.
     */
    @Throws(ApiException::class)
    fun searchShowcases(search: String, sortOrder: String, backgroundRefresh: Boolean): Cursor? {
        // The search text is wrapped in % wildcards and escaped as a SQL string literal. An empty
        // search matches every title.
        var cursor: Cursor? = QueryBuilder(CloudShowcase::class.java, CloudShowcase.CONTENT_URI)
                .where("title LIKE "
                        + DatabaseUtils.sqlEscapeString("%" + search + "%")
                        + " COLLATE NOCASE")
                .orderBy(sortOrder)
                .queryCursor(context)

        // If there are no cached cloudShowcases, call API to get showcases to persist locally
        if (cursor != null && cursor.count == 0 && search.isEmpty()) {
            // The old cursor is closed before it is replaced by the re-query, so it does not leak.
            cursor.close()
            try {
                ShowcaseService(context).syncShowcaseSummaries() // persist new showcases
            } catch (e: JSONException) {
                throw ApiException(ErrorType.UNKNOWN, e.message, e)
            } catch (e: RemoteException) {
                throw ApiException(ErrorType.UNKNOWN, e.message, e)
            } catch (e: OperationApplicationException) {
                throw ApiException(ErrorType.UNKNOWN, e.message, e)
            }

            // This is the same query as above, run again after the sync has filled the cache.
            cursor = QueryBuilder(CloudShowcase::class.java, CloudShowcase.CONTENT_URI)
                    .where("title LIKE "
                            + DatabaseUtils.sqlEscapeString("%" + search + "%")
                            + " COLLATE NOCASE")
                    .orderBy(sortOrder).queryCursor(context)

        } else if (backgroundRefresh) {
            GetShowcaseSummariesIntentService.start(context)
        }
        return cursor
    }


    fun hasAllMediaDownloaded(showcaseId: Long): Boolean {
        val count = QueryBuilder(MediaDownload::class.java, MediaDownload.CONTENT_URI)
                .whereGroup(WhereClause()
                        .andEquals("showcase_id", showcaseId)
                        .andNotEquals("download_status",
                                DownloadStatus.Downloaded.name)
                )
                .count2(context)
        // This is also true when the showcase has no media rows at all.
        return count == 0
    }

    /**
     * Resetting nulls every download column and deletes the media rows. Afterwards
     * needStopDownload reports true because the status is null.
     */
    fun resetDownload(showcaseId: Long) {
        val tempFile = FileProviderHelper
                .getTempShowcaseJSONFile(context, showcaseId)
        if (tempFile.exists()) {
            try {
                // File.delete reports failure by returning false rather than throwing, so this
                // catch only covers exceptions such as a security failure.
                tempFile.delete()
            } catch (e: Exception) {
                Log.e(TAG, "Cannot delete temp file.", e)
            }

        }

        val values = ContentValues()
        values.put("download_progress", null as Float?)
        values.put("download_status", null as String?)
        values.put("download_error_message_id", null as Int?)
        values.put("download_error_message", null as String?)

        QueryBuilder(CloudShowcase::class.java, CloudShowcase.buildRefreshUri(showcaseId))
                .updateValues(context, values)

        QueryBuilder(MediaDownload::class.java, MediaDownload.CONTENT_URI)
                .whereEqual("showcase_id", showcaseId).delete2(context)
    }

    /**
     * @return The download size of the showcase, or its total file size if the download size is not set.
     */
    fun getTotalFileSize(showcaseId: Long): Int? {
        var total: Int? = QueryBuilder(CloudShowcase::class.java, CloudShowcase.CONTENT_URI)
                .setProjection("download_size").whereEqual(BaseColumns._ID, showcaseId).queryInteger(context, null)
        // A null download_size, or no matching row, falls back to total_file_size. The result can
        // still be null.
        if (total == null) {
            total = QueryBuilder(CloudShowcase::class.java, CloudShowcase.CONTENT_URI)
                    .setProjection("total_file_size").whereEqual(BaseColumns._ID, showcaseId).queryInteger(context, null)
        }
        return total
    }

    /**
     * @return True if the showcase is being cancelled, has failed or has no download status.
     */
    fun needStopDownload(showcaseId: Long): Boolean {
        // A missing status counts as a reason to stop, the same as Cancelling or Failed. It is
        // false when no row has this id.
        return QueryBuilder(CloudShowcase::class.java, CloudShowcase.CONTENT_URI).whereGroup(
                WhereClause()
                        .andEquals(BaseColumns._ID, showcaseId)
                        .addChild(
                                WhereClause()
                                        .orEquals("download_status", DownloadStatus.Cancelling.name)
                                        .orEquals("download_status", DownloadStatus.Failed.name)
                                        .addClause(false, "download_status IS NULL", null)
                        )
        ).exists(context)
    }

    fun updateDownloadProgress(showcaseId: Long, downloadProgress: Float) {
        var progress = downloadProgress
        val values = ContentValues()
        // Progress just under 100 is treated as complete once every media row for the showcase is
        // Downloaded, so a download that stalls between 90 and 100 still gets marked Downloaded.
        // For example, 97.5 with no pending media becomes 100.
        if (progress > 90 && progress < 100 && hasAllMediaDownloaded(showcaseId)) {
            progress = 100f
        }
        val progressUri = CloudShowcase.CONTENT_URI
                .buildUpon().appendPath(showcaseId.toString())
        values.put("download_progress", progress)
        // The progress query parameter is rounded up to a whole number, so 0.2 is sent as "1"
        // while the stored value keeps 0.2.
        progressUri.appendQueryParameter("download_progress",
                Math.ceil(progress.toDouble()).toLong().toString())
        // Zero or negative progress resets the status to Pending rather than Downloading.
        if (progress <= 0) {
            values.put("download_status", DownloadStatus.Pending.name)
        } else if (progress >= 100) {
            // If there is a local showcase, this is an update download, not a
            // new download
            val existsLocalShowcase = QueryBuilder(LocalShowcase::class.java, LocalShowcase.CONTENT_URI)
                    .whereEqual(BaseColumns._ID, showcaseId).exists(context)

            if (existsLocalShowcase) {
                ShowcaseUpdateCompleteUtils.showUpdateCompleteNotification(context, showcaseId)
                PMTrackUtils.downloadShowcase(context, showcaseId) // track update if exists
            } else {

                // A status that is missing or does not match an enum name leaves this null, and
                // the exception is swallowed, so tracking still fires.
                var downloadStatus: DownloadStatus? = null
                try {
                    val downloadStatusStr = QueryBuilder(CloudShowcase::class.java,
                            CloudShowcase.CONTENT_URI)
                            .setProjection("download_status")
                            .whereEqual(BaseColumns._ID, showcaseId)
                            .queryString(context)

                    downloadStatus = downloadStatusStr?.let { DownloadStatus.valueOf(it) }
                } catch (e: Exception) {
                }

                // Tracking fires only when the stored status is not already Downloaded, so
                // repeated 100% reports are not tracked twice.
                if (downloadStatus != DownloadStatus.Downloaded) { // For the first time it
                                                                   // download
                    PMTrackUtils.downloadShowcase(context, showcaseId)
                }
            }

            values.put("download_status", DownloadStatus.Downloaded.name)

            // File cleanup runs before the Downloaded status is written below.
            val cloudShowcase = QueryBuilder(CloudShowcase::class.java, CloudShowcase.CONTENT_URI)
                    .whereEqual(BaseColumns._ID, showcaseId).queryFirst(context)
            if (cloudShowcase != null) {
                ShowcaseFileCleaner(context).successCompleteCloudShowcaseDownload(cloudShowcase)
            }
            // The download_completed parameter is added only on the completion path, and it must
            // be added before the uri is built.
            progressUri.appendQueryParameter("download_completed", "true")
        } else {
            values.put("download_status",
                    DownloadStatus.Downloading.name)
        }

        QueryBuilder(CloudShowcase::class.java, progressUri.build())
                .updateValues(context, values)
    }

    fun cancelDownload(showcaseId: Long) {

        // Progress is cleared and the status is set to Cancelling first, so needStopDownload turns
        // true before the service finishes the cancellation.
        val values = ContentValues()
        values.put("download_progress", null as Float?)
        values.put("download_status",
                DownloadStatus.Cancelling.name)
        QueryBuilder(CloudShowcase::class.java,
                CloudShowcase.buildRefreshUri(showcaseId)).updateValues(context,
                values)

        // Start intent service to complete the cancelling of the download
        CancelDownloadShowcaseIntentService.start(context, showcaseId)
    }

    /**
     * Marks the showcase download with the given status and error message, telling the list.
     */
    fun updateFailedDownloadByShowcase(showcaseId: Long, status: DownloadStatus, messageResId: Int) {
        val values = ContentValues()
        values.put("download_status", status.name)
        values.put("download_error_message_id", messageResId)
        QueryBuilder(CloudShowcase::class.java, CloudShowcase.buildRefreshUri(showcaseId)).updateValues(context, values)
    }

    /**
     * Cancellations that did not finish (the app stopped while a showcase was Cancelling) are
     * started again.
     */
    fun resumeCancelling() {
        QueryBuilder(CloudShowcase::class.java, CloudShowcase.CONTENT_URI)
                .whereEqual("download_status", DownloadStatus.Cancelling.name).queryIds(context)
                .forEach { CancelDownloadShowcaseIntentService.start(context, it) }
    }

    companion object {
        private val TAG = CloudShowcaseService::class.java.simpleName

        // Leaving space free in order to prevent a fully filled memory
        private val LEAVE_SPACE_FREE = 20 * 1024 * 1024.toLong()

        fun hasEnoughStorage(size: Long): Boolean {
            val freeSpace = CompetencyDataLookup.availableSpace()
            // The check requires the free space to exceed the size plus 20 MiB. For example, with
            // 100 MiB free, up to just under 80 MiB fits.
            return freeSpace - size - LEAVE_SPACE_FREE > 0
        }

        fun hasEnoughStorage(cloudShowcase: CloudShowcase): Boolean {
            // An unknown total size is treated as fitting.
            return !(cloudShowcase.totalFileSize != null && !hasEnoughStorage(cloudShowcase
                    .totalFileSize!!.toLong()))
        }

        /**
         * Calculate the total sizes of all audio and images for this showcase
         * and check them against the available space, leaving some margin.
         * @param showcaseId Showcase whose media files are checked
         * @return True if there is enough space to download the showcase
         */
        @Throws(ApiException::class, JSONException::class)
        fun hasFreeSpaceForDownload(context: Context, showcaseId: Long): Boolean {
            val showcaseService = ShowcaseService(context)
            val mediaJsonArray = showcaseService.getMediaUrls(showcaseId, true)
            var totalFileSizeNeeded: Long = 0 // How much free space this showcase need
            // to download
            if (!JsonMapper.isNullOrEmpty(mediaJsonArray)) {
                val mediaCount = mediaJsonArray!!.length()
                for (i in 0 until mediaCount) {
                    val mediaJson = mediaJsonArray.get(i) as JSONObject
                    val fileInfo = JsonMapper.parseObject(mediaJson, FileInfo::class.java)
                    // If the file is an image or audio, increase the total size needed
                    val typeIdx = fileInfo.fileName?.indexOf(".")
                    if (typeIdx != null && typeIdx != -1) {
                        val mime = MimeTypeMap.getSingleton()
                        val ext = fileInfo.fileName?.substring(typeIdx + 1)
                        val type = mime.getMimeTypeFromExtension(ext)
                        if (type != null && (type.startsWith("audio") || type.startsWith("image"))) {
                            // Only files whose MIME type is audio or image add to the total
                            // needed. Other types are ignored.
                            totalFileSizeNeeded += fileInfo.fileSize!!
                        }
                    }
                }
            }

            val space = CompetencyDataLookup.availableSpace()
            return space - totalFileSizeNeeded - LEAVE_SPACE_FREE > 0
        }
    }

}
