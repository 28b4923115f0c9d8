/*
 * Manages the on-disk media folder and the database rows of a locally stored showcase. When a
 * cloud showcase finishes downloading, successCompleteCloudShowcaseDownload stamps the cloud row,
 * creates or updates the local row, recomputes stats from MediaDownload rows, and then calls
 * cleanUnusedFiles to prune files that the saved showcase JSON no longer lists. deleteStaleFiles
 * takes another route: it removes the files of media whose MediaDownload row is not Downloaded.
 * Both cleanup paths parse the stored showcase JSON before deleting anything. An exception from
 * one delete is logged, and the loop goes on.
 */
package app.showcase.download2

import android.content.ContentValues
import android.content.Context
import android.provider.BaseColumns
import android.text.TextUtils
import android.util.Log
import app.core.ContextHolder
import app.course.model.Showcase
import app.db.mapping.JsonMapper as JSONUtils
import com.pelneria.android.surge9.content.constant.DownloadStatus
import com.pelneria.android.surge9.content.model.entity.CloudShowcase
import com.pelneria.android.surge9.content.model.entity.LocalShowcase
import com.pelneria.android.surge9.content.model.entity.MediaDownload
import app.util.file.FileUtils
import data.query.QueryBuilder
import data.query.WhereClause
import file.provider.FileProviderHelper
import java.io.File
import java.util.ArrayList
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

class LocalShowcaseService(context: Context) : ContextHolder(context) {

    /**
     * Gathers every regular file under the showcase folder and removes from that list the ones
     * excludeNonMediaFiles takes out and each file named by the JSON media list; it then deletes
     * what is left. A parse failure throws JSONException before any file is deleted.
     */
    @Throws(JSONException::class)
    fun cleanUnusedFiles(showcaseId: Long) {
        val mediaDir = FileProviderHelper.getLocalShowcaseFile(context, showcaseId)
        if (mediaDir.exists()) {
            val json = FileProviderHelper.getShowcaseJSONData(FileProviderHelper.getShowcaseJSONFile(context, showcaseId))
            if (!TextUtils.isEmpty(json)) {
                val fileList = ArrayList<File>()
                collectFiles(mediaDir, fileList)
                FileProviderHelper.excludeNonMediaFiles(context, showcaseId, fileList)
                val showcase = JSONUtils.parseObject<Showcase>(JSONObject(json), Showcase::class.java)
                showcase.media?.forEach { info ->
                    val mediaFile = FileProviderHelper.getLocalMediaFile(context, showcaseId, info)
                    // remove uses File equality, which compares paths, so the path built here must
                    // match the one listFiles produced or the file will be deleted.
                    fileList.remove(mediaFile)
                }
                if (fileList.size > 0) {
                    fileList.forEach { file ->
                        try {
                            file.delete()
                        } catch (e: Exception) {
                            Log.e(TAG, "Cannot delete file.", e)
                        }
                    }
                }
            } else {
                // With null or empty JSON nothing can be matched, so the whole media folder is
                // deleted.
                FileUtils.delete(mediaDir)
            }
        }
    }

    /**
     * Targets media listed in the JSON whose id is not among the Downloaded MediaDownload ids. If
     * the final media file exists it is deleted, otherwise the temp file path is. Unlike
     * cleanUnusedFiles, empty JSON leaves the folder untouched.
     */
    @Throws(JSONException::class)
    fun deleteStaleFiles(showcaseId: Long) {
        val downloadedResourcesIds = MediaDownloadService(context).getDownloadedMediaIds(showcaseId)
        if (FileProviderHelper.getLocalShowcaseFile(context, showcaseId).exists()) {
            val json = FileProviderHelper.getShowcaseJSONData(FileProviderHelper.getShowcaseJSONFile(context, showcaseId))
            if (!TextUtils.isEmpty(json)) {
                val garbageFiles = ArrayList<File>()
                val showcase = JSONUtils.parseObject<Showcase>(JSONObject(json), Showcase::class.java)
                showcase.media?.forEach { info ->
                    if (!downloadedResourcesIds.contains(info.id)) {
                        var mediaFile = FileProviderHelper.getLocalMediaFile(context, showcaseId, info)
                        if (mediaFile != null && mediaFile.exists()) {
                            garbageFiles.add(mediaFile)
                        } else {
                            mediaFile = FileProviderHelper.getLocalTempMediaFile(context, showcaseId, info)
                            // The temp path is added without an existence check; deleting a
                            // missing file just returns false.
                            mediaFile?.also { garbageFiles.add(it) }
                        }
                    }
                }

                if (garbageFiles.size > 0) {
                    garbageFiles.forEach { file ->
                        try {
                            file.delete()
                        } catch (e: Exception) {
                            Log.e(TAG, "Cannot delete file.", e)
                        }
                    }
                }
            }
        }
    }

    fun updateShowcaseStats(showcaseId: Long) {
        //calculate using db and store stats in db.
        var fileSize = 0
        var itemDownloaded = 0
        // This counts the showcase's Downloaded MediaDownload rows and sums file_size narrowed to
        // Int.
        val list = QueryBuilder(MediaDownload::class.java, MediaDownload.CONTENT_URI)
                .whereGroup(WhereClause().andEquals("showcase_id", showcaseId)
                        .andEquals("download_status", DownloadStatus.Downloaded.name))
                .queryAll(context)
        // Example: Downloaded rows of 1000 and 2500 bytes give media_items_downloaded 2 and
        // downloaded_file_size 3500.
        list.forEach { md -> itemDownloaded++; fileSize += md.fileSize.toInt() }
        val values = ContentValues()
        values.put("downloaded_file_size", fileSize)
        values.put("media_items_downloaded", itemDownloaded)
        // The LocalShowcase row is matched by _id equal to showcaseId, so local and cloud rows
        // share ids.
        QueryBuilder(LocalShowcase::class.java, LocalShowcase.CONTENT_URI)
                .whereGroup(WhereClause().andEquals("_id", showcaseId))
                .updateValues(context, values)
    }

    /**
     * A cloud showcase has been fully downloaded: its local copy is created (or refreshed, keeping
     * the first download time), both rows are stamped with the downloaded version, and files the
     * new version no longer uses are removed.
     */
    @Throws(JSONException::class)
    fun successCompleteCloudShowcaseDownload(cloudShowcase: CloudShowcase) {
        val showcaseId = cloudShowcase.id
        cloudShowcase.localUpdateTimestamp = cloudShowcase.updateTimestamp
        // Only local_update_timestamp is named for this update of the cloud row.
        QueryBuilder(CloudShowcase::class.java, CloudShowcase.CONTENT_URI).setProjection("local_update_timestamp")
                .whereEqual(BaseColumns._ID, showcaseId).update(context, cloudShowcase)
        val local = LocalShowcase(cloudShowcase)
        local.downloadTimestamp = Date()
        val query = QueryBuilder(LocalShowcase::class.java, LocalShowcase.CONTENT_URI).whereEqual(BaseColumns._ID, showcaseId)
        // The fresh Date() set above reaches the database only on insert, because the update path
        // excludes download_timestamp.
        if (query.exists(context)) query.setExcludedColumns("download_timestamp").update(context, local) else query.insert2(context, local)
        // Stats are recomputed before cleanup, so a JSONException from cleanUnusedFiles is thrown
        // after both rows are already written.
        updateShowcaseStats(showcaseId)
        cleanUnusedFiles(showcaseId)
    }

    /**
     * Appends regular files depth first, going into subfolders; directories themselves are never
     * added, and a missing dir adds nothing.
     */
    fun collectFiles(dir: File, out: ArrayList<File>) {
        if (!dir.exists()) {
            return
        }
        val files = dir.listFiles()
        for (file in files) {
            if (file.isFile) {
                out.add(file)
            }
            if (file.isDirectory) {
                collectFiles(file, out)
            }
        }
    }

    companion object {
        val TAG = LocalShowcaseService::class.java.simpleName
    }
}
