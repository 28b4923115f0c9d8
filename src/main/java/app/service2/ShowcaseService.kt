/*
 * Keeps the local showcase tables and files in step with the server. syncShowcaseSummaries
 * reconciles the CloudShowcase rows against the server's summary list and bumps update timestamps
 * on LocalShowcase rows. saveShowcase stores one full showcase: its CloudShowcase row, its
 * definition file and the MediaDownload rows that drive media downloads. For the media,
 * saveShowcase calls getMediaUrls with a forced download, compares each returned FileInfo with the
 * MediaDownload rows already stored, and applies all changes in one batch before starting
 * downloads or refreshing progress. CloudShowcaseService's needStopDownload is checked before any
 * write and again after the media list is fetched.
 */
package app.service2

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.Context
import android.util.JsonReader
import android.util.Log
import android.webkit.MimeTypeMap
import app.activity.mapping.AppSettings
import app.actions.ShowcaseStore
import app.competency.unlock.MasteryService
import app.competency.unlock.UnlockManager
import app.core.ContextHolder
import app.course.model.Showcase
import app.db.mapping.DbMapper
import app.db.mapping.JsonMapper
import app.db.mapping.SerialException
import app.mapping.completion.AccessCategory
import app.net.error.ApiException
import app.net.error.ErrorType
import app.showcase.download2.CloudShowcaseService
import app.showcase.download2.MediaDownloadService
import app.util.file.FileUtils
import android.util.LongSparseArray as SparseMediaMap
import app.util.text.StringUtils
import com.pelneria.android.surge9.app.service.download.DownloadMediaIntentService
import com.pelneria.android.surge9.content.model.FileInfo
import com.pelneria.android.surge9.content.model.entity.CloudShowcase
import com.pelneria.android.surge9.content.model.entity.LocalShowcase
import com.pelneria.android.surge9.content.model.entity.MediaDownload
import com.pelneria.android.surge9.content.provider.DataProvider
import com.pelneria.android.surge9.script.data.constant.ShowcaseAccessType
import com.pelneria.android.surge9.script.data.model.Media
import com.swissvbs.asco.reinforce.R
import data.query.QueryBuilder
import data.query.WhereClause
import file.provider.FileProviderHelper
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * Each method works through the ContextHolder's context, so an instance can be built from any
 * context, as saveShowcase does with MediaDownloadService's context.
 */
class ShowcaseService(context: Context) : ContextHolder(context) {

    //
    // Get showcase summaries
    // Sync local showcases with getShowcaseSummaries results.
    //
    fun syncShowcaseSummaries() {
        // These flags go to getRequest together with the summaries endpoint.
        val parameters = HashMap<String, String>()
        parameters["onlyOrganizationShowcases"] = "true"
        parameters["excludeDetails"] = "true"

        // A null or empty result is handled as "no showcases" below rather than as an error.
        val jsonData = ApiRequest(context).getRequest(
            "https://api.example/api/showcase/getShowcaseSummaries",
            parameters
        ) as JSONArray?

        val ops = ArrayList<ContentProviderOperation>()

        // An empty server list deletes every CloudShowcase row. The count check keeps the batch
        // empty when there is nothing to delete. LocalShowcase rows are left untouched in this
        // branch.
        if (JsonMapper.isNullOrEmpty(jsonData)) {
            val count = QueryBuilder(
                CloudShowcase::class.java,
                CloudShowcase.CONTENT_URI
            ).count2(context)
            if (count > 0) {
                // Remove all cloud showcases
                ops.add(
                    QueryBuilder(
                        CloudShowcase::class.java,
                        CloudShowcase.CONTENT_URI
                    ).buildDelete()
                )
            }
        } else {
            // Starts as every stored cloud id. Each id matched by a stored entry is removed, and
            // whatever remains after the loop is deleted.
            val cloudShowcases = QueryBuilder(
                CloudShowcase::class.java,
                CloudShowcase.CONTENT_URI
            ).queryIds(context)
            // Only used to decide whether a local copy needs its timestamp refreshed.
            val localShowcases = QueryBuilder(
                LocalShowcase::class.java,
                LocalShowcase.CONTENT_URI
            ).queryIds(context)

            // Separate builders are used because builderUpdate's where clause and excluded columns
            // are changed per row, and inserts must not carry them.
            val builderInsert = QueryBuilder(
                CloudShowcase::class.java,
                CloudShowcase.CONTENT_URI
            )
            val builderUpdate = QueryBuilder(
                CloudShowcase::class.java,
                CloudShowcase.CONTENT_URI
            )
            // Updates never overwrite the row key or the locally kept update timestamp.
            val updateColumns = arrayOf("_id", "local_update_timestamp")
            builderUpdate.setExcludedColumns(*updateColumns)
            val jsonCount = jsonData!!.length()

            for (i in 0 until jsonCount) {
                val jsonObject = jsonData.getJSONObject(i)

                // A missing accessType yields -1, which matches no enum ordinal, so such entries
                // are treated as non-public and stored.
                val accessType = jsonObject.optInt("accessType", -1)
                var id: Long
                try {
                    // Entries without a readable id are logged and skipped entirely, including the
                    // local timestamp update.
                    id = jsonObject.getLong("id")
                } catch (e: Exception) {
                    Log.w(
                        ShowcaseService::class.java.simpleName,
                        "Cannot get ID from JSONObject (" + ShowcaseService::class.java.name + ").",
                        e
                    )
                    continue
                }

                // Public showcases are never written as cloud rows. Their id also stays in
                // cloudShowcases, so an existing cloud row for a now-public id is deleted after
                // the loop.
                if (accessType != ShowcaseAccessType.Public.ordinal) {
                    if (cloudShowcases.contains(id)) {
                        // Exists, updating.
                        builderUpdate.where = null
                        builderUpdate.whereEqual("_id", id)
                        val cv =
                            DbMapper.jsonToContentValues(builderUpdate.modelClass, jsonObject, *builderUpdate.resolveColumns())
                        ops.add(builderUpdate.buildUpdate(cv))
                        cloudShowcases.remove(id)
                    } else {
                        // Don't exists, inserting.
                        val cv =
                            DbMapper.jsonToContentValues(builderInsert.modelClass, jsonObject, *builderInsert.resolveColumns())
                        ops.add(builderInsert.buildInsertValues(cv))
                    }
                }

                // If a local copy exists, just update it's timestamp to make sure that this showcase will be
                // updated from server when used.
                if (localShowcases.contains(id)) {
                    // Only update_timestamp is copied from the server entry. The mapping uses the
                    // CloudShowcase model because the JSON follows the cloud schema.
                    val columns = arrayOf("update_timestamp")
                    val cvUpdate = DbMapper.jsonToContentValues(
                        CloudShowcase::class.java,
                        jsonObject,
                        *columns
                    )
                    // Appending the id targets the single local row, so no where clause is needed.
                    val uri = LocalShowcase.CONTENT_URI
                    .buildUpon().appendPath(id.toString()).build()
                    val update =
                        QueryBuilder(LocalShowcase::class.java, uri).buildUpdate(cvUpdate)
                    ops.add(update)
                }
            }

            // Remove all cloud showcases that already doesn't exists
            if (cloudShowcases.size > 0) {
                val builderDelete = QueryBuilder(
                    CloudShowcase::class.java,
                    CloudShowcase.CONTENT_URI
                )
                // Ids left over were not matched by any stored entry. For example, leftovers {3,
                // 9} produce "_id IN (3,9)".
                builderDelete.where(
                    "_id IN (" + StringUtils.joinCollection(",", cloudShowcases) + ")"
                )
                ops.add(builderDelete.buildDelete())
            }
        }

        // Apply database operations.
        if (!ops.isEmpty()) {
            // All inserts, updates and deletes go to the provider in one batch, and only when
            // there is at least one operation.
            context.contentResolver.applyBatch(DataProvider.AUTHORITY, ops)
        }

        // Runs on every path, including when no operations were applied.
        CloudShowcaseService(context).resumeCancelling()
    }

    //region Saving Showcase


    fun saveShowcase(jsonShowcase: JSONObject, silentUpdate: Boolean): Long {

        //region Insert Metadata
        val showcaseId = jsonShowcase.getLong("id")

        // Cancel download if needed.
        val cloudDownloader = CloudShowcaseService(context)
        // When a stop is reported for this id, the download state is reset and -1 is returned
        // before anything is written.
        if (cloudDownloader.needStopDownload(showcaseId)) {
            cloudDownloader.resetDownload(showcaseId)
            return -1
        }
        // The "data" field holds the showcase definition as a JSON string, so it is parsed a
        // second time into both a JSONObject and a Showcase model.
        val dataString = jsonShowcase.getString("data")
        val showcase: Showcase
        val data: JSONObject
        try {
            data = JSONObject(dataString)
            // Both parse failures surface to callers as ApiException with the common error
            // message. No database row has been touched yet at this point.
            showcase = JsonMapper.parseObject(data, Showcase::class.java)!! as Showcase
        } catch (e: JSONException) {
            throw ApiException(
                ErrorType.UNKNOWN,
                context.getString(R.string.message_common_error), e)
        } catch (e: SerialException) {
            throw ApiException(
                ErrorType.UNKNOWN,
                context.getString(R.string.message_common_error), e)
        }

        run {
            val builder = QueryBuilder(CloudShowcase::class.java, CloudShowcase.CONTENT_URI)
            // The where clause is cleared before the id condition is added, so only that condition
            // applies.
            builder.where = null
            builder.whereEqual("_id", showcaseId)

            if (builder.exists(context)) {
                // A refresh of an existing row keeps its download bookkeeping (sizes, status,
                // progress, errors) and its key, so an ongoing download is not reset by new
                // metadata.
                val excludedColumns = arrayOf(
                    "_id",
                    "total_file_size",
                    "download_size",
                    "download_status",
                    "download_progress",
                    "download_error_message",
                    "download_error_message_id"
                )
                builder.setExcludedColumns(*excludedColumns)
                var cv = DbMapper.jsonToContentValues(
                    builder.modelClass,
                    jsonShowcase,
                    *builder.resolveColumns()
                )
                // The update uses the builder's own where clause, which limits it to this
                // showcase's row.
                context.contentResolver.update(
                    builder.uri,
                    cv,
                    builder.where?.toSql(),
                    builder.where?.args
                )

                // update locker for showcase elements
                val appSettings = AppSettings(context)
                // Lock state is recomputed only when a last-accessed showcase is recorded and the
                // current showcase is this one. Other showcases get fresh locks when next opened.
                if (appSettings.getLastAccessShowcase() > 0) {
                    val currentShowcase = ShowcaseStore.current(context)
                    if (currentShowcase != null && currentShowcase.showcaseId == showcaseId) {
                        val unlockHandler = UnlockManager(context)
                        unlockHandler.updateLockState(showcaseId, showcase.quizzes)
                        unlockHandler.updateLockState(showcaseId, showcase.primers)
                        unlockHandler.updateLockState(showcaseId, showcase.checklists)
                        unlockHandler.updateLockState(showcaseId, showcase.courses)
                        unlockHandler.updateLockState(showcaseId, showcase.resources)
                        unlockHandler.updateLockState(showcaseId, showcase.flashcardSet)
                    }
                }
            } else {
                // A first save writes every resolved column, including the download columns
                // excluded on update.
                val cvInsert = DbMapper.jsonToContentValues(
                    builder.modelClass,
                    jsonShowcase,
                    *builder.resolveColumns()
                )
                context.contentResolver.insert(builder.uri, cvInsert)
            }
        }

        // Save showcase definition to the file
        FileUtils.writeString(
            data.toString(),
            FileProviderHelper.getShowcaseJSONFile(context, showcaseId)
        )

        //endregion
        //region Insert Media Items
        // Cache media map.
        val mediaArray = SparseMediaMap<Media>()

        // A JSONException stops filling the map partway. Media parsed before the failure stay in
        // the map. Media missing from the map are skipped in the download loop, and any stored
        // MediaDownload row for them is later deleted.
        try {
            val arrayMedia = data.optJSONArray("media")
            if (arrayMedia != null) {
                val mediaCount = arrayMedia.length()
                for (i in 0 until mediaCount) {
                    val jsonObjectMedia = arrayMedia.getJSONObject(i)
                    val mediaItem = JsonMapper.parseObject(jsonObjectMedia, Media::class.java)
                    // Keyed by media id. A duplicate id keeps the last item parsed.
                    mediaArray.put(mediaItem!!.id, mediaItem)
                }
            }
        } catch (ignored: JSONException) {
            // Helper field, nothing is needed here.
        }

        // update mastery items
        MasteryService(context).deleteByShowcase(showcase.id)

        // Check what Media items where not downloaded.
        val mvc = MediaDownloadService(context)
        // Forced, so the list is always fetched from the server and the cached file is rewritten.
        val arrayJson = ShowcaseService(mvc.context).getMediaUrls(showcaseId, true)
        // A second stop check runs after the network call. A stop reset here still returns
        // showcaseId, not -1, because the metadata and file are already saved.
        if (cloudDownloader.needStopDownload(showcaseId)) {
            cloudDownloader.resetDownload(showcaseId)
        } else if (!JsonMapper.isNullOrEmpty(arrayJson)) {
            val ops = ArrayList<ContentProviderOperation>()
            // Progress is reset to zero before the comparison, so the UI does not show stale
            // progress while operations are built.
            cloudDownloader.updateDownloadProgress(showcaseId, 0f)

            // Prepare to cache existing media download items.
            val mapMediaDownloadsById = mvc.getDownloadedMedia(showcaseId)

            // Prepare query builder for deletion of MediaDownload objects.
            val deleteBuilder = QueryBuilder(MediaDownload::class.java, MediaDownload.CONTENT_URI)

            // Check if this is not the first play of this showcase.
            var firstDownload: Boolean
            // The first download is detected by the absence of a LocalShowcase row for this id.
            run {
                val builderCheck = QueryBuilder(
                    LocalShowcase::class.java,
                    LocalShowcase.CONTENT_URI
                )
                builderCheck.where = null
                builderCheck.whereGroup(WhereClause().andEquals("_id", showcaseId))
                firstDownload = builderCheck.queryFirst(mvc.context) == null
            }
            var addedToDownload = false
            val downloadInfoSize =
                arrayJson!!.length()
            for (iDownloadInfo in 0 until downloadInfoSize) {
                val jsonFileInfo = arrayJson.getJSONObject(iDownloadInfo)
                val downloadInfo =
                    JsonMapper.parseObject(jsonFileInfo, FileInfo::class.java)!!
                // Entries whose media item is unknown or lacks the doNotDownload flag are skipped.
                // Their stored MediaDownload row stays in the map, so it is deleted below.
                val mediaItem = mediaArray[downloadInfo.mediaId]
                if (mediaItem == null || mediaItem.doNotDownload == null) {
                    // We don't have media item, or that means, missconfigured server, continue
                    continue
                }
                val doNotDownloadMediaItem = mediaItem.doNotDownload!!

                // On the first download skip media flagged as do-not-download and, on a silent update,
                // everything except audio and images.
                if (firstDownload) {
                    val fileName = downloadInfo.fileName
                    // The extension is everything after the first dot. For example,
                    // "clip.final.mp3" gives "final.mp3", which will probably not resolve to a
                    // MIME type. A null file name or a name without a dot bypasses this filter.
                    val extensionIndex = fileName?.indexOf(".")
                    if (extensionIndex != null && extensionIndex != -1) {
                        val mime = MimeTypeMap.getSingleton()
                        val extension = downloadInfo.fileName?.substring(
                            extensionIndex + 1
                        )
                        val mediaItemType = mime.getMimeTypeFromExtension(extension)
                        // On a first download, flagged items are always skipped. On a silent first
                        // download, anything not audio or image is also skipped, including unknown
                        // types. For example, "a.pdf" resolves to application/pdf and is skipped.
                        if (doNotDownloadMediaItem || silentUpdate && (mediaItemType == null
                                    || !mediaItemType.startsWith("audio") && !mediaItemType.startsWith(
                                "image"
                            ))
                        ) {
                            continue
                        }
                    }
                }
                // Entries without an AC access value are ignored. As with skipped entries, their
                // existing row stays in the map and is deleted.
                val mediaContentId = downloadInfo.accessValue(AccessCategory.AC)
                if (mediaContentId != null) {
                    val mediaDownload = mapMediaDownloadsById[downloadInfo.mediaId]
                    if (mediaDownload == null) {
                        // Evaluates as (not silent and not flagged) or first download. So on a
                        // first download, every entry that passed the filter above is queued.
                        if (!silentUpdate && !doNotDownloadMediaItem || firstDownload) {
                            addedToDownload = true
                            mvc.addDownloadOperations(ops, showcaseId, mediaContentId, downloadInfo)
                        }
                    } else {
                        // Removing the id marks the stored row as still wanted, so the cleanup
                        // loop keeps it.
                        mapMediaDownloadsById.remove(downloadInfo.mediaId)
                        // A change in file type, size or name replaces the stored row and queues a
                        // fresh download. An unchanged row is left as it is.
                        if (mediaDownload.fileType != downloadInfo.fileType
                            || mediaDownload.fileSize != downloadInfo.fileSize
                            || mediaDownload.fileName != downloadInfo.fileName
                        ) {
                            deleteBuilder.where = null
                            deleteBuilder.whereEqual("showcase_id", showcaseId)
                            deleteBuilder.whereEqual("media_id", mediaDownload.mediaId)
                            ops.add(deleteBuilder.buildDelete())
                            mvc.addDownloadOperations(
                                ops,
                                showcaseId,
                                mediaContentId,
                                downloadInfo
                            )
                            addedToDownload = true
                        }
                    }
                }
            }
            val updateCvc = CloudShowcaseService(mvc.context)
            // Counts every entry from the server, including those skipped or ignored above.
            val downloadTotal = arrayJson.length()
            val cv = ContentValues()
            cv.put("media_items_total", downloadTotal)
            val uri =
                CloudShowcase.CONTENT_URI.buildUpon().appendPath(showcaseId.toString())
                    .build()
            // Written immediately, outside the batch, so the total is stored even if the batch
            // fails later.
            QueryBuilder(CloudShowcase::class.java, uri).updateValues(updateCvc.context, cv)

            // Remove old items from database.
            if (mapMediaDownloadsById.size() > 0) {
                val size = mapMediaDownloadsById.size()
                for (i in 0 until size) {
                    val mediaId = mapMediaDownloadsById.keyAt(i)
                    deleteBuilder.where = null
                    deleteBuilder.whereEqual("showcase_id", showcaseId)
                    deleteBuilder.whereEqual("media_id", mediaId)
                    ops.add(deleteBuilder.buildDelete())
                }
            }

            // Apply operations.
            if (ops.size > 0) {
                // If any download was queued, the download service is started. Otherwise progress
                // is recomputed from the stored rows.
                mvc.context.contentResolver.applyBatch(DataProvider.AUTHORITY, ops)
                if (addedToDownload) {
                    DownloadMediaIntentService.startDownloadAll(mvc.context)
                } else {
                    val progress = mvc.getShowcaseProgress(showcaseId)
                    cloudDownloader.updateDownloadProgress(showcaseId, progress)
                }
            } else {
                // Nothing changed, so progress reflects what is already downloaded.
                val progress = mvc.getShowcaseProgress(showcaseId)
                cloudDownloader.updateDownloadProgress(showcaseId, progress)
            }
        } else {
            // No media to fetch, so the showcase counts as fully downloaded.
            cloudDownloader.updateDownloadProgress(showcaseId, 100f)
        }

        //endregion

        return showcaseId
    }

    //endregion

    @Throws(ApiException::class)
    fun fetchShowcase(showcaseId: Long): JSONObject {
        // Locale.ENGLISH keeps the id formatted with ASCII digits whatever the device locale.
        val sPath =
            String.format(Locale.ENGLISH, "https://api.example/api/showcase/getShowcase/%d", showcaseId)
        // The response is cast to a non-null JSONObject and returned unchanged.
        val showcaseJson =
            ApiRequest(context).getRequest(sPath) as JSONObject
        return showcaseJson
    }

    /**
     * Returns the media URL list, from the cached file unless forceDownload is set or no file
     * exists. Otherwise it is downloaded and cached. A null server response is returned as null
     * and nothing is written.
     */
    @Throws(ApiException::class, JSONException::class)
    fun getMediaUrls(showcaseId: Long, forceDownload: Boolean): JSONArray? {
        val mediaUrlsFile = FileProviderHelper.getMediaUrlsJSONFile(context, showcaseId)
        var mediaUrls: JSONArray? = null
        // A cache read that fails returns null, so the code falls through to a download.
        if (!forceDownload && mediaUrlsFile.exists()) {
            // NOTE: Even if the media urls json file is corrupted, we'll eventually have it re-downloaded.
            mediaUrls = readCachedMediaUrls(mediaUrlsFile)
        }
        if (mediaUrls == null) {
            // Download the media urls, no file cached, or forced a new download
            val getMediaUrlsEndPoint = String.format(
                Locale.ENGLISH, "%s/%d",
                "https://api.example/api/showcase/getMediaUrlsForShowcase",
                showcaseId
            )
            // The response is written back to the same file, so the next call without
            // forceDownload reads it.
            mediaUrls =
                ApiRequest(context).getRequest(getMediaUrlsEndPoint) as JSONArray?
            if (mediaUrls != null) {
                // Cache the media urls
                FileUtils.writeString(mediaUrls.toString(), mediaUrlsFile)
            }
        }
        return mediaUrls
    }

    /**
     * Reads the whole file as a JSON array. An IOException is logged and gives null, which makes
     * getMediaUrls download again. The reader is closed in finally on every path.
     */
    private fun readCachedMediaUrls(jsonFile: File): JSONArray? {
        var reader: JsonReader? = null
        try {
            reader = JsonReader(InputStreamReader(FileInputStream(jsonFile), "UTF-8"))

            return JsonMapper.readValue(reader) as JSONArray
        } catch (e: IOException) {
            Log.e(TAG, "Cannot get JSON Data.", e)
        } finally {
            if (reader != null) {
                try {
                    reader.close()
                } catch (e: IOException) {
                    Log.e(TAG, "Cannot close stream.", e)
                }
            }
        }
        return null
    }

    companion object {
        /**
         * Log tag used by readCachedMediaUrls.
         */
        private val TAG = ShowcaseService::class.java.simpleName
    }
}
