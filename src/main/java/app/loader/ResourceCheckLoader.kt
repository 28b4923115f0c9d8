/*
 * After the base connectivity check, asks CloudShowcaseService whether there is space to download
 * the given resource; ApiException and JSONException go to loadException with null returned, while
 * other exceptions propagate.
 */
package app.loader

import android.content.Context
import app.showcase.download2.CloudShowcaseService
import app.net.error.ApiException
import org.json.JSONException

class ResourceCheckLoader(context: Context, private val resourceId: Long) : BaseOnlineAsyncTaskLoader<Boolean>(context) {

    override fun loadInBackground(): Boolean? {
        var result: Boolean? = null
        try {
            result = CloudShowcaseService.hasFreeSpaceForDownload(context, resourceId)
        }
        catch (e: ApiException) {
            loadException = e
        }
        catch (e: JSONException) {
            loadException = e
        }
        return result
    }
}
