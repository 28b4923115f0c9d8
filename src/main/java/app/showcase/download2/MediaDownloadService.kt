/*
 * Keeps the MediaDownload table, one row per showcase and media id, in step with the download
 * workflow. queueDownload writes a Pending row and starts DownloadMediaIntentService, and next
 * chooses which row to fetch. updateDownloadStatus and setDownloadStatus write the status and byte
 * counts and refresh progress or stats. cancelDownload and broadcastDownloadError handle
 * cancellation and failure. The @Synchronized writers lock only on the instance they are called
 * on.
 */
package app.showcase.download2

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.OperationApplicationException
import android.os.RemoteException
import android.util.Log
import app.core.ContextHolder
import app.db.mapping.DbMapper
import app.db.mapping.JsonMapper as JSONUtils
import app.mapping.completion.AccessCategory
import app.service2.ShowcaseService
import app.actions.ShowcaseStore
import com.pelneria.android.surge9.app.service.download.CancelDownloadResourceIntentService
import com.pelneria.android.surge9.app.service.download.DownloadMediaIntentService
import com.pelneria.android.surge9.content.constant.DownloadStatus
import com.pelneria.android.surge9.content.model.FileInfo
import com.pelneria.android.surge9.content.model.entity.MediaDownload
import com.pelneria.android.surge9.content.provider.DataProvider
import data.query.QueryBuilder
import data.query.WhereClause
import net.rentarex.error.RequestException
import androidx.collection.LongSparseArray
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.ArrayList
import java.util.Date
import java.util.HashSet
import java.util.Locale
import org.json.JSONException

class MediaDownloadService(context: Context) : ContextHolder(context) {

    /**
     * Adds file_size for each row whose size and status are non-null. Downloaded rows count in
     * full, Downloading rows add their downloaded_size, and other statuses count only toward the
     * total. Example: rows of 100 and 300 bytes, the first Downloaded and the second Downloading
     * with 150 bytes, give 250/400 = 62.5.
     */
    fun getShowcaseProgress(showcaseId: Long): Float {
        val c = context.contentResolver.query(
                MediaDownload.CONTENT_URI,
                arrayOf("file_size", "downloaded_size", "download_status"),
                String.format(Locale.ENGLISH, "%s = ?", "showcase_id"),
                arrayOf(showcaseId.toString()), null

        )
        var totalSize: Long = 0
        var downloadedSize: Long = 0
        var hasDownloading = false
        if (c != null) {
            if (c.count > 0) {
                while (c.moveToNext()) {
                    if (!c.isNull(0) && !c.isNull(2)) {
                        val size = c.getLong(0)
                        val status = c.getString(2)
                        totalSize += size
                        if (DownloadStatus.Downloaded.name == status) {
                            downloadedSize += size
                        } else if (DownloadStatus.Downloading.name == status) {
                            hasDownloading = true
                            downloadedSize += c.getLong(1)
                        }
                    }
                }
            }
            c.close()
        }
        if (totalSize != 0L) {
            // While any row is Downloading the result is capped at 99.9, so it cannot read 100
            // before the work finishes.
            return Math.min((downloadedSize.toDouble() / totalSize * 100).toFloat(), if (hasDownloading) 99.9f else 100f)
        }
        // No sized rows, or a zero total, reports the showcase as complete.
        return 100f
    }

    fun getDownloadedMediaIds(showcaseId: Long): HashSet<Long> {
        val resources = getDownloadedMedia(showcaseId)
        val ids = HashSet<Long>()
        for (i in 0 until resources.size()) {
            ids.add(resources.keyAt(i))
        }
        return ids
    }

    /**
     * Maps mediaId to its Downloaded row, and a duplicate mediaId keeps the last row read. A null
     * cursor gives an empty array.
     */
    fun getDownloadedMedia(showcaseId: Long): LongSparseArray<MediaDownload> {
        val resources = LongSparseArray<MediaDownload>()
        QueryBuilder(MediaDownload::class.java, MediaDownload.CONTENT_URI)
                .whereEqual("showcase_id", showcaseId)
                .whereEqual("download_status", DownloadStatus.Downloaded)
                .queryCursor(context)?.also {
                    while (it.moveToNext()) {
                        DbMapper.readObject<MediaDownload>(it, MediaDownload::class.java)!!.also { res ->
                            resources.put(res.mediaId, res)
                        }
                    }
                    it.close()
                }
        return resources
    }

    /**
     * updateDownloadStatus with 0 bytes broadcasts progress 0 with resourceDoneDownloading true,
     * since Cancelling is neither Pending nor Downloading. The row reads Cancelling before the
     * cancel service starts.
     */
    fun cancelDownload(showcaseId: Long, mediaId: Long) {
        MediaDownloadService(context).updateDownloadStatus(showcaseId, mediaId, DownloadStatus.Cancelling, 0L)
        CancelDownloadResourceIntentService.start(context, showcaseId, mediaId)
    }

    @Synchronized
    fun setDownloadStatus(showcaseId: Long, mediaId: Long, status: DownloadStatus?, downloadedSize: Long?) {
        if (CloudShowcaseService(context).needStopDownload(showcaseId)) return
        val values = ContentValues()
        status?.run {
            values.put("download_status", status.toString())
        }
        downloadedSize?.run {
            values.put("downloaded_size", downloadedSize)
        }
        if (DownloadStatus.Failed == status) {
            values.put("request_time", Date().time)
        }
        QueryBuilder(MediaDownload::class.java, MediaDownload.CONTENT_URI)
                .whereEqual("showcase_id", showcaseId)
                .whereEqual("media_id", mediaId)
                .updateValues(context, values)
        // Showcase progress is recomputed and stored only on Downloaded or when a byte count is
        // given; unlike updateDownloadStatus, nothing is broadcast.
        if (DownloadStatus.Downloaded == status || downloadedSize != null) {
            val progress = getShowcaseProgress(showcaseId)
            CloudShowcaseService(context).updateDownloadProgress(showcaseId, progress)
        }
    }

    /**
     * The delete must come before the insert in the batch. Its selection also matches the new row,
     * so reversed order would remove the fresh Pending row.
     */
    fun addDownloadOperations(batch: ArrayList<ContentProviderOperation>, showcaseId: Long, url: String, resource: FileInfo) {
        val values = ContentValues()
        values.put("showcase_id", showcaseId)
        values.put("media_id", resource.mediaId)
        values.put("remote_url", url)
        values.put("file_name", resource.fileName)
        values.put("file_type", resource.fileType.toString())
        values.put("file_size", resource.fileSize)
        values.put("downloaded_size", 0L)
        values.put("download_status", DownloadStatus.Pending.name)
        values.put("request_time", Date().time)
        batch.add(ContentProviderOperation.newDelete(MediaDownload.CONTENT_URI)
                .withSelection("showcase_id=? AND media_id=?",
                        arrayOf(showcaseId.toString(), resource.mediaId.toString())).build())
        batch.add(ContentProviderOperation.newInsert(MediaDownload.CONTENT_URI)
                .withValues(values).build())
    }

    /**
     * Queues only when the media has an entry with an AC URL and no Downloaded row. A missing
     * entry, a null URL or media already downloaded leaves everything unchanged.
     */
    @Throws(RequestException::class, JSONException::class, RemoteException::class, OperationApplicationException::class)
    fun queueDownload(showcaseId: Long, mediaId: Long) {
        val showcaseService = ShowcaseService(context)
        val urls = showcaseService.getMediaUrls(showcaseId, false)
        if (!JSONUtils.isNullOrEmpty(urls)) {
            val downloadedResourcesMap = getDownloadedMedia(showcaseId)
            val batch = ArrayList<ContentProviderOperation>()
            for (i in 0 until urls!!.length()) {
                val resource = JSONUtils.parseObject<FileInfo>(urls.getJSONObject(i), FileInfo::class.java)
                if (resource.mediaId == mediaId) {
                    val url = resource.getUrl(AccessCategory.AC)
                    if (url != null && downloadedResourcesMap.get(resource.mediaId) == null) {
                        addDownloadOperations(batch, showcaseId, url, resource)
                        // The loop stops at the first qualifying entry for mediaId; an entry for
                        // that id with no URL lets the search go on.
                        break
                    }
                }
            }
            if (!batch.isEmpty()) {
                context.contentResolver.applyBatch(DataProvider.AUTHORITY, batch)
                // Pending with 0 bytes sends a progress broadcast of 0 with
                // resourceDoneDownloading false.
                updateDownloadStatus(showcaseId, mediaId, DownloadStatus.Pending, 0L)
                DownloadMediaIntentService.startDownload(context, showcaseId)
            }
        }
    }

    @Synchronized
    fun next(showcaseId: Long?, smallFirst: Boolean): MediaDownload? {
        val next = QueryBuilder(MediaDownload::class.java, MediaDownload.CONTENT_URI)
                .orderBy(if (smallFirst) "file_size" else "request_time", true)
                .limit(1)
                .whereEqual("download_status", DownloadStatus.Pending)
        showcaseId?.also { id -> next.whereEqual("showcase_id", id) }
        var result = next.queryFirst(context)
        if (result == null) {
            // Retry on the same query, now also accepting failed downloads.
            var where = WhereClause()
                    .andEquals("download_status", DownloadStatus.Pending)
                    .orEquals("download_status", DownloadStatus.Failed)
            // Nesting the OR group as a child makes the showcase filter apply to both statuses:
            // (Pending OR Failed) AND showcase_id.
            showcaseId?.also { id -> where = WhereClause().addChild(where).andEquals("showcase_id", id) }
            // Clearing where drops the earlier Pending and showcase filters before the new group
            // is set; ordering and limit are kept.
            next.where = null
            next.whereGroup(where)
            result = next.queryFirst(context)
        }
        if (result == null && showcaseId != null) {
            // If this showcase has nothing left, the search is repeated across all showcases, so a
            // row from another showcase may be returned. The null argument stops the recursion
            // after one level.
            result = next(null, smallFirst)
        }
        return result
    }

    @Synchronized
    fun updateDownloadStatus(showcaseId: Long, mediaId: Long, status: DownloadStatus?, downloadedSize: Long?) {
        val values = ContentValues()
        status?.run {
            values.put("download_status", status.toString())
        }
        downloadedSize?.run {
            values.put("downloaded_size", downloadedSize)
        }
        val qb = QueryBuilder(MediaDownload::class.java, MediaDownload.CONTENT_URI)
                .whereEqual("showcase_id", showcaseId)
                .whereEqual("media_id", mediaId)
        qb.updateValues(context, values)
        if (DownloadStatus.Downloaded == status || downloadedSize != null) {
            val downloadMedia = qb.queryFirst(context)
            val fileSize = downloadMedia?.fileSize ?: 0L
            // No size given gives 100. Otherwise the result is bytes over fileSize as a percentage
            // capped at 100, so 512 of 2048 gives 25. A missing row or zero fileSize gives 0.
            val progress = when {
                downloadedSize == null -> 100f
                fileSize != 0L -> Math.min(downloadedSize * 100F / fileSize, 100F)
                else -> 0f
            }
            if (DownloadStatus.Downloaded == status) {
                LocalShowcaseService(context).updateShowcaseStats(showcaseId)
                ShowcaseStore.onMediaDownloaded(mediaId, showcaseId)
            }
            // This is a global broadcast, while broadcastDownloadError uses LocalBroadcastManager.
            // resourceDoneDownloading is true for every status except Pending and Downloading,
            // including null.
            context.sendBroadcast(Intent(MediaDownloadService.PROGRESS_ACTION)
                    .putExtra("resourceDownloadProgress", progress)
                    .putExtra("resourceId", mediaId)
                    .putExtra("resourceDoneDownloading", DownloadStatus.Pending != status && DownloadStatus.Downloading != status)
            )
            if (DownloadStatus.Downloaded == status) {
                // Stale files are deleted only when hasDownloadedMedia is false, checked across
                // all showcases.
                if (!hasDownloadedMedia()) {
                    try {
                        LocalShowcaseService(context).deleteStaleFiles(showcaseId)
                    } catch (e: JSONException) {
                        Log.e(javaClass.simpleName, "cannot clean up media files.", e)
                    }
                }
            }
        }
    }

    /**
     * Deletes the row instead of marking it Failed, so next cannot pick it until it is queued
     * again; local receivers then get the media id.
     */
    fun broadcastDownloadError(showcaseId: Long, mediaId: Long, cleanupEmpty: Boolean) {
        QueryBuilder(MediaDownload::class.java, MediaDownload.CONTENT_URI)
            .whereGroup(
                WhereClause().andEquals("showcase_id", showcaseId)
                                .andEquals("media_id", mediaId)
            ).delete2(context)
        LocalBroadcastManager.getInstance(context).sendBroadcast(
            Intent(MediaDownloadService.ERROR_ACTION).putExtra("resourceId", mediaId)
        )
        // With cleanupEmpty, stale files are removed under the same condition that
        // updateDownloadStatus uses.
        if (cleanupEmpty) {
            if (!hasDownloadedMedia()) {
                try {
                    LocalShowcaseService(context).deleteStaleFiles(showcaseId)
                } catch (e: JSONException) {
                    Log.e(TAG, "cannot clean up media files.", e)
                }
            }
        }
    }

    // True while any media row is not yet in the Downloaded state.
    fun hasDownloadedMedia(): Boolean {
        // No showcase_id filter is applied, so rows of every showcase count.
        return QueryBuilder(MediaDownload::class.java, MediaDownload.CONTENT_URI).
                whereGroup(
            WhereClause().andNotEquals("download_status", DownloadStatus.Downloaded.name)
        ).exists(context)
    }

    companion object {
        val TAG = MediaDownloadService::class.java.simpleName
        val PROGRESS_ACTION = "${MediaDownloadService::class.java.name}.ACTION_UPDATE_RESOURCE_DOWNLOAD_PROGRESS"
        val ERROR_ACTION = "${MediaDownloadService::class.java.name}.ACTION_UPDATE_RESOURCE_ERROR"
    }
}
