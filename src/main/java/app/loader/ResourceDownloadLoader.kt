/*
 * Queues a download of a file under its parent through MediaDownloadService after the base
 * connectivity check.
 */
package app.loader

import android.content.Context
import android.util.Log
import app.showcase.download2.MediaDownloadService

class ResourceDownloadLoader(context: Context, private val parentId: Long, private val fileId: Long) : BaseOnlineAsyncTaskLoader<Boolean>(context) {

    override fun loadInBackground(): Boolean? {
        try {
            val service = MediaDownloadService(context)
            service.queueDownload(parentId, fileId)
        }
        catch (e: Exception) {
            Log.e(ResourceDownloadLoader::class.java.simpleName, "cannot download resource.", e)
            // Failures are logged and reported as false rather than through loadException.
            return false
        }
        return true
    }

}
