/*
 * Saves the given showcase JSON via ShowcaseService once the base connectivity check passes,
 * returning the resulting Long; null JSON yields null without error, and any exception lands in
 * loadException.
 */
package app.loader

import android.content.Context
import app.service2.ShowcaseService
import org.json.JSONObject

class JsonIdLoader(private val json: JSONObject?, private val includeDetails: Boolean, context: Context) : BaseOnlineAsyncTaskLoader<Long>(context) {

    override fun loadInBackground(): Long? {
        var result: Long? = null
        try {
            if (json != null) {
                val service = ShowcaseService(context)
                result = service.saveShowcase(json, includeDetails)
            }
        } catch (e: Exception) {
            loadException = e
        }
        return result
    }
}
