/*
 * Wraps one JsonErrorRequest per ApiRequest instance, built over a cookie store created from the
 * context, with JSON Accept and Content-Type headers set at construction. Callers may replace
 * those headers first, then use getRequest, postRequest or execute, which all delegate to the same
 * request object and surface failures as ApiException.
 */
package app.service2

import android.content.Context
import app.net.body.JsonRequestBody
import app.net.body.RequestBody
import app.net.error.ApiException
import app.net.error.PersistentCookieStore
import app.net.method.HttpMethod
import net.rentarex.JsonErrorRequest
import org.json.JSONObject

/**
 * Request helper for the app's services: a [JsonErrorRequest] over the persistent cookie store, so
 * the session cookie goes with every call and error bodies become [ApiException]s with their code.
 * Each call returns the parsed JSON object or array, or null for an empty body.
 */
class ApiRequest(context: Context) {

    /**
     * Headers live on this object, so a setHeaders call affects every later call made through this
     * same instance.
     */
    private val request = JsonErrorRequest(PersistentCookieStore(context))

    init {
        request.headers["Accept"] = "application/json"
        request.headers["Content-Type"] = "application/json; charset=utf-8"
    }

    /**
     * Replaces the default headers; null sends none, so a multipart body can set its own type.
     */
    fun setHeaders(headers: Map<String, String>?) {
        // Clearing first means the defaults from init are gone even when the new map is empty.
        request.headers.clear()
        if (headers != null) request.headers.putAll(headers)
    }

    /** GET, with the parameters (if any) appended as a query string. */
    @Throws(ApiException::class)
    fun getRequest(url: String, parameters: Map<String, String>? = null): Any? =
        request.execute(HttpMethod.GET, url, parameters, null)

    /** POST of a JSON body; a null body sends none. */
    @Throws(ApiException::class)
    fun postRequest(url: String, body: JSONObject? = null): Any? =
        execute(HttpMethod.POST, url, JsonRequestBody(body))

    /**
     * Shared path for bodies other than JSON; postRequest also goes through here.
     */
    @Throws(ApiException::class)
    fun execute(method: HttpMethod, url: String, body: RequestBody?): Any? =
        request.execute(method, url, body)
}
