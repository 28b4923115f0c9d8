/*
 * Loads one showcase's detail JSON and its total file size, then wraps both in a ShowcaseResponse,
 * which also reads the partial download size. Failures are stored in loadException and yield a
 * null result.
 */
package app.loader

import android.content.Context
import android.text.TextUtils
import app.db.mapping.JsonMapper
import app.net.error.ApiException
import app.service2.ShowcaseService
import app.showcase.download2.CloudShowcaseService
import org.json.JSONException
import org.json.JSONObject

class ShowcaseLoader(context: Context, private val mShowcaseId: Long) : BaseOnlineAsyncTaskLoader<ShowcaseLoader.ShowcaseResponse>(context) {

    override fun loadInBackground(): ShowcaseResponse? {
        var result: ShowcaseResponse? = null

        var response: JSONObject? = null
        try {
            // get showcase detail JSON object
            response = ShowcaseService(context).fetchShowcase(mShowcaseId)
        }
        catch (e: ApiException) {
            // Only ApiException is caught; any other exception from the fetch leaves
            // loadInBackground.
            loadException = e
        }

        // If the fetch failed, the result stays null and only the ApiException is reported.
        if (response != null) {
            try {
                val progress = CloudShowcaseService(context).getTotalFileSize(mShowcaseId)
                result = ShowcaseResponse(response, progress)
            }
            catch (e: JSONException) {
                // Also catches errors from ShowcaseResponse's parsing, such as a missing "data"
                // key. At most one exception is stored, since this runs only after a successful
                // fetch.
                loadException = e
            }
        }
        return result
    }

    /**
     * The progress value comes from getTotalFileSize. It can be null.
     */
    class ShowcaseResponse(val json: JSONObject, val progress: Int?) {

        val partialSize: Double?
        val partialDownload: Boolean

        init {
            // parse "data" property as JSON object
            val sData = json.getString("data")
            // "data" holds JSON as a string and is parsed a second time; an empty string gives a
            // null size, so partialDownload is false.
            partialSize = if (!TextUtils.isEmpty(sData)) JsonMapper.getDoubleOrDefault(JSONObject(sData), "partialDownloadSize", null) else null
            // The download counts as partial only when partialDownloadSize is present.
            partialDownload = partialSize != null
        }
    }
}
