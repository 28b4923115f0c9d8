/*
 * Runs a single media download for a showcase on an AsyncTask and reports its state to observers
 * as Intents on downloadStatusLiveData. A download call records the ids, chooses between the
 * caller's FileInfo URL and a looked-up media URL, and starts TempDownloadAsyncTask. In the
 * background that task resolves the FileInfo, builds the URL and the target file in that order,
 * then fetches the file with a DownloadProgressListener. Progress flows back through
 * publishProgress to updateProgress. On success the download is written to the content provider;
 * on failure or cancellation the target file is deleted.
 */
package app.download.temp

import android.app.Application
import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.AsyncTask
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.pelneria.android.surge9.content.constant.DownloadStatus
import com.pelneria.android.surge9.content.constant.ErrorCode
import com.pelneria.android.surge9.content.model.FileInfo
import com.pelneria.android.surge9.content.model.entity.MediaDownload
import com.pelneria.android.surge9.content.provider.DataProvider
import com.swissvbs.asco.reinforce.R
import app.actions.ShowcaseStore
import app.db.mapping.JsonMapper
import file.provider.FileProviderHelper
import app.mapping.completion.AccessCategory
import app.net.error.ApiException
import app.service2.ShowcaseService
import app.showcase.download2.MediaDownloadService
import app.showcase.download2.ShowcaseFileCleaner
import net.rentarex.FileRequest
import r.z.v
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Date

/**
 * View model to handle download operation
 */
class TempResourceDownloadViewModel(application: Application) : AndroidViewModel(application) {
    var showcaseId: Long = 0
    var mediaId: Long = 0
    var fileInfo: FileInfo? = null
    var targetFile: File? = null
    /**
     * True when the caller supplied a FileInfo; setResourceURL then uses its fileUrl directly
     * instead of the encoded AC URL.
     */
    var useFileUrl = false
    /**
     * Set by the background task when it fails, and read by the status observer to build the error
     * dialog.
     */
    var downloadException: Exception? = null
    var resourceURL = ""
    /**
     * Only the latest task is kept, and cancel acts on that one.
     */
    private var downloadTask: TempDownloadAsyncTask? = null
    val downloadStatusLiveData = MutableLiveData<Intent>()


    /**
     * Seeds the LiveData with a neutral status (not cancelled, not finished, 0%), so an observer
     * attaching before any download sees a defined Intent.
     */
    init {
        val initIntent = Intent().apply {
            putExtra(DOWNLOAD_CANCELLED_VALUE_KEY, false)
            putExtra(DOWNLOAD_FINISHED_VALUE_KEY, false)
            putExtra(DOWNLOAD_PROGRESS_VALUE_KEY, 0)
        }
        downloadStatusLiveData.value = initIntent
    }

    /**
     * AsyncTask then calls onCancelled instead of onPostExecute, which deletes the partial file
     * and posts a cancelled status.
     */
    fun cancel() {
        downloadTask?.cancel(true)
    }

    @Throws(IOException::class)
    fun setDownloadInfo() {
        // The server list is fetched only when no FileInfo is set. An ApiException is swallowed,
        // which leaves fileInfo null, so doInBackground returns false without recording an
        // exception.
        var fileinfo = fileInfo
        if (fileinfo == null){
            try {
                val shService = ShowcaseService(getApplication())
                val urls = shService.getMediaUrls(showcaseId, false)
                (0 until urls!!.length()).forEach {
                    val item = JsonMapper.parseObject(urls.getJSONObject(it), FileInfo::class.java)
                    if (item.mediaId == mediaId) {
                        fileinfo = item
                        fileInfo = fileinfo
                        // This return leaves setDownloadInfo from inside the inline forEach,
                        // skipping the IOException that signals no matching mediaId.
                        return
                    }
                }
                throw IOException()
            } catch (e : ApiException) {
                return
            }
        }

    }

    @Throws(IOException::class)
    fun setupDownloadFiles() {
        // If the parent directory is missing and mkdirs fails, IOException is thrown and
        // targetFile stays unassigned.
        val targetFileTmp = FileProviderHelper.getLocalTempMediaFile(getApplication(), showcaseId, mediaId, fileInfo?.fileName)
        targetFileTmp?.parentFile?.apply { if (!exists() && !mkdirs()) throw IOException() }
        targetFile = targetFileTmp
    }

    /**
     * Leaves fileInfo as it is; when it is null, the task looks it up by mediaId.
     */
    fun download(showcaseId: Long, mediaId: Long) {
        this.showcaseId = showcaseId
        this.mediaId = mediaId
        useFileUrl = false
        downloadTask = TempDownloadAsyncTask(getApplication(), this).apply { execute() }
    }

    /**
     * The lookup is skipped and the FileInfo's fileUrl is used as is.
     */
    fun download(showcaseId: Long, fileInfo: FileInfo) {
        this.showcaseId = showcaseId
        mediaId = fileInfo.mediaId
        this.fileInfo = fileInfo
        useFileUrl = true
        downloadTask = TempDownloadAsyncTask(getApplication(), this).apply { execute() }
    }

    /**
     * Records the downloaded file's info and status in the database, or deletes the target file on failure
     */

    fun handleFiles(downloadSuccess: Boolean) {
        // The success path deletes every row for this (showcase_id, media_id) pair and then
        // inserts one Downloaded row in the same batch, leaving one row for the pair.
        if (downloadSuccess) {
            fileInfo?.apply {
                ShowcaseStore.markMediaDownloaded(mediaId, showcaseId)
                val mediaDownloadService = MediaDownloadService(getApplication())
                val operationList = ArrayList<ContentProviderOperation>()
                val values = ContentValues().apply {
                    put("showcase_id", showcaseId)
                    put("media_id", mediaId)
                    put("remote_url", getUrl(AccessCategory.AC))
                    put("file_name", fileName)
                    put("file_type", fileType.toString())
                    put("file_size", fileSize)
                    // downloaded_size equals fileSize because this path runs only after a
                    // completed download.
                    put("downloaded_size", fileSize)
                    put("download_status", DownloadStatus.Downloaded.name)
                    put("request_time", Date().time)
                }
                val selArgs = arrayOf(showcaseId.toString(), mediaId.toString())
                operationList.add(ContentProviderOperation.newDelete(MediaDownload.CONTENT_URI)
                        .withSelection("showcase_id=? AND media_id=?", selArgs).build())
                operationList.add(ContentProviderOperation.newInsert(MediaDownload.CONTENT_URI).withValues(values).build())
                mediaDownloadService.context.contentResolver.applyBatch(DataProvider.AUTHORITY, operationList)
                ShowcaseFileCleaner(getApplication()).updateShowcaseStats(showcaseId)
            }
        } else {
            // Failure and cancellation both delete whatever was written to the target file.
            targetFile?.delete()
        }
    }

    /**
     * Each call posts a fresh Intent through setValue, which needs the main thread; the AsyncTask
     * callbacks that call this all run there.
     */
    fun updateProgress(cancelled: Boolean, finished: Boolean, progress: Int) {
        downloadStatusLiveData.value = Intent().apply {
            putExtra(DOWNLOAD_CANCELLED_VALUE_KEY, cancelled)
            putExtra(DOWNLOAD_FINISHED_VALUE_KEY, finished)
            putExtra(DOWNLOAD_PROGRESS_VALUE_KEY, progress)
        }
    }

    companion object {
        /**
         * These keys are shared with DownloadStatusObserver, which reads the same three extras.
         */
        const val DOWNLOAD_CANCELLED_VALUE_KEY = "Download Cancelled"
        const val DOWNLOAD_FINISHED_VALUE_KEY = "Download Finished"
        const val DOWNLOAD_PROGRESS_VALUE_KEY = "Download Progress"

        /**
         * Defined as an extension so the task can call it on the view model. A null FileInfo or
         * URL yields an empty URL.
         */
        fun TempResourceDownloadViewModel.setResourceURL() {
            resourceURL = if (useFileUrl) fileInfo?.fileUrl ?: ""
            else {
                // Only the file name part after the last slash gets URL-encoded
                fileInfo?.getUrl(AccessCategory.AC)?.run {
                    var index: Int
                    var part1 = ""
                    var part2 = ""
                    try {
                        // With no slash, index becomes 0, so the prefix is empty and the whole
                        // string is encoded. For a/b/c.pdf, the slash at 3 gives prefix a/b/ and
                        // name c.pdf.
                        index = lastIndexOf("/")
                        index++
                        val link = substring(0, index)
                        part1 = link
                        part2 = MediaDownload.encodeFileName(substring(index))
                    } catch (e: Exception) {
                    }
                    "$part1$part2"
                }
                        ?: ""
            }
        }
    }

    /**
     * Async task for downloading resources
     */
    class TempDownloadAsyncTask(context: Context, tempDownloadVM: TempResourceDownloadViewModel) : AsyncTask<Void, Int, Boolean>() {

        /**
         * Weak references keep this task from holding the view model and context alive.
         */
        private val viewModelRef: WeakReference<TempResourceDownloadViewModel> = WeakReference(tempDownloadVM)
        private val contextRef = WeakReference(context)

        override fun doInBackground(vararg params: Void?): Boolean {
            // If either reference has been cleared, the task ends with false before touching the
            // network.
            val activity = contextRef.get() ?: return false
            val viewModel = viewModelRef.get() ?: return false
            return try {
                val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                val netInfo = connectivityManager?.activeNetworkInfo
                val hasInternetConnection = connectivityManager != null && netInfo != null &&
                    netInfo.isConnectedOrConnecting

                // A missing connection fails fast with an ApiException, which the catch below
                // stores as downloadException.
                if (!hasInternetConnection) throw ApiException(v.a(activity, R.string.message_b040).toString(), ErrorCode.B040.name, null)

                // The order matters: setResourceURL and setupDownloadFiles both read the fileInfo
                // that setDownloadInfo may fill in.
                viewModel.setDownloadInfo()
                viewModel.setResourceURL()
                viewModel.setupDownloadFiles()
                viewModel.run {
                    // return false leaves doInBackground from inside the inline run block.
                    val fileInfo = this.fileInfo ?: return false
                    val client = FileRequest(v.a(activity))
                    // Once the task is cancelled, the listener's next progress callback throws
                    // CancellationException; if that propagates out of downloadFile, the catch
                    // ends the task with false.
                    client.downloadFile(resourceURL, targetFile ?: throw NullPointerException(),
                        DownloadProgressListener(fileInfo, fileInfo, this, activity, this@TempDownloadAsyncTask))
                }
                true
            } catch (e: Exception) {
                // Any failure, including the IOExceptions from the setup steps, is kept for the
                // error dialog and reported as false.
                viewModelRef.get()?.downloadException = e
                false
            }
        }

        /**
         * The partial file is deleted, and a cancelled status with 0 progress is posted.
         */
        override fun onCancelled() {
            super.onCancelled()
            viewModelRef.get() ?.handleFiles(false)
            viewModelRef.get() ?.updateProgress(true, false, 0)
        }

        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            // Only true counts as success. It writes the database row and posts finished with 100,
            // while false or null deletes the file and posts -1, which the observer treats as an
            // error.
            if (result != null && result) {
                viewModelRef.get() ?.handleFiles(true)
                viewModelRef.get() ?.updateProgress(false, true, 100) } else {
                viewModelRef.get() ?.handleFiles(false)
                viewModelRef.get() ?.updateProgress(false, false, -1) }
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
            // Only the first published value is used, and a null value throws.
            viewModelRef.get()?.updateProgress(false, false, values[0] ?: throw NullPointerException())
        }

        /**
         * Exposes the protected publishProgress so the listener can report percentages from the
         * download thread.
         */
        fun updateProgress(vararg progress: Int?) = publishProgress(*progress)
    }
}
