/*
 * Carries out the user account calls against the backend and keeps the locally stored user in step
 * with them. Login, password change, profile update and avatar upload each save the returned user
 * JSON through AppSettings.saveUser. handleLoginResponse is the shared login path: it posts the
 * credentials, checks the session, wipes local data when a different email signs in, saves the
 * user and login preferences, loads the organization and then syncs teams. logout and
 * clearAllUserData undo that state, and both block the calling thread in 400 ms sleeps while
 * downloads wind down.
 */
package app.service2

import android.content.ContentProviderOperation
import android.content.Context
import android.net.ConnectivityManager
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import com.pelneria.android.surge9.app.service.download.DownloadMediaIntentService
import com.pelneria.android.surge9.content.constant.DownloadStatus
import com.pelneria.android.surge9.content.model.Organization
import com.pelneria.android.surge9.content.model.User
import com.pelneria.android.surge9.content.model.entity.CloudShowcase
import com.pelneria.android.surge9.content.model.entity.LocalShowcase
import com.pelneria.android.surge9.content.model.entity.MediaDownload
import com.pelneria.android.surge9.content.model.entity.QuizResult
import com.pelneria.android.surge9.content.model.entity.TipDateShown
import com.pelneria.android.surge9.content.provider.DataProvider
import app.activity.mapping.AppSettings
import app.activity.mapping.LearningJourneyGuidanceUtils
import app.actions.ShowcaseStore
import app.cache.ManagerConfig
import app.cache.service.DefaultCacheService
import app.competency.unlock.MasteryService
import app.core.ContextHolder
import app.databinding.LocaleConfig
import app.db.mapping.JsonMapper
import app.net.body.JsonRequestBody
import app.net.body.MultipartRequestBody
import app.net.error.ApiException
import app.net.error.ErrorType
import app.net.error.PersistentCookieStore
import app.net.method.HttpMethod
import app.showcase.download2.CloudShowcaseService
import app.showcase.download2.ShowcaseFileCleaner
import app.showcase.download2.TipShownService
import app.util.file.FileUtils
import data.query.QueryBuilder
import data.query.WhereClause
import file.provider.FileProviderHelper
import net.rentarex.JsonErrorRequest
import org.json.JSONException
import org.json.JSONObject
import r.z.v
import java.io.File
import java.util.Date
import java.util.HashMap

abstract class BaseUserService(context: Context) : ContextHolder(context) {

    /**
     * The server side steps run only when a network is reported; any exception there is only
     * logged, so the local cleanup after the try block always runs, online or not.
     */
    fun logout(deviceToken: String?) {

        try {

            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // A missing ConnectivityManager or no active network both count as not connected.
            val connected = cm?.activeNetworkInfo?.isConnectedOrConnecting ?: false

            if (connected) {

                // remove device token from push notification plugin
                val settings = AppSettings(context)
                val savedDeviceToken = settings.preferences.getString("deviceToken", null)

                if (!TextUtils.isEmpty(savedDeviceToken)) {

                    val pushService = PushService(context)
                    // The !! calls throw if no user is current; the catch below then logs it and
                    // the server logout request is not sent.
                    pushService.deleteDeviceToken(savedDeviceToken!!, AppSettings.currentUser!!.id,
                            AppSettings.currentUser!!.organizationId)
                }

                // With a null deviceToken the logout request goes out with a null body, and
                // organizationId is added only when a current organization is set.
                var body: JSONObject? = null

                if (deviceToken != null) {
                    body = JSONObject().put("token", deviceToken)
                    val organization = AppSettings.currentOrganization
                    if (organization != null) {
                        body.put("organizationId", organization.organizationId)
                    }
                }

                val _retValue = ApiRequest(context)
                        .postRequest("https://backend.example/api/user/logout", body)
            }

        } catch (e: Exception) {
            Log.e(BaseUserService.TAG, "Cannot contact server to logout.", e)
        }

        // Cookies are dropped even when the server could not be reached, so the session ends
        // locally either way.
        val cookieStore = PersistentCookieStore(context)
        cookieStore.removeAll()

        // clear the user's preferences
        val settings = AppSettings(context)
        AppSettings.currentUser = null
        AppSettings.currentTeam = null

        // Only these keys are removed; previousLoginEmail, written in handleLoginResponse, is
        // kept, so the next login can still tell whether a different user signed in.
        val editor = settings.edit().remove("userProfile")
                .remove("quizSchedules")
                .remove("terms")
                .remove("dismissSchedulePopup")
                .remove("inactivitySchedules")
                .remove("lockShowcasePassword")
                .remove("loginTimestamp")
                .remove("userSessionDuration")

        // clear Team cache for previous user
        editor.remove("team")
        editor.remove("teams")
        editor.remove("isTeamManager")
        editor.remove("enableMyTeam")
        editor.remove("enableLeaderboard")

        editor.remove("allManagerIds")

        editor.apply()

        // clear sync info
        LocaleConfig.localeHelper.setUser(null)
        LocaleConfig.localeHelper.setShowcaseId(null)

        // Cancel all downloads (or queued downloads) for cloud based showcases
        val cloudShowcaseService = CloudShowcaseService(context)

        // Clearing where before whereGroup leaves only the grouped condition, so the query matches
        // rows whose download_status is Downloading or Pending.
        val query = QueryBuilder(CloudShowcase::class.java, CloudShowcase.CONTENT_URI).apply {
            where = null
            whereGroup(WhereClause().apply {
                orEquals("download_status", DownloadStatus.Downloading.name)
                orEquals("download_status", DownloadStatus.Pending.name)
            })
        }
        query.queryIds(cloudShowcaseService.context)
                .forEach({ cloudShowcaseId ->
                    val css = CloudShowcaseService(cloudShowcaseService.context);
                    css.cancelDownload(cloudShowcaseId);
                })
        // Wait for downloads to stop (if still running)
        while (query.exists(cloudShowcaseService.context)) {
            SystemClock.sleep(400)
        }
    }

    /** Submits a login request.
     * @param password The user's password.
     */
    @Throws(ApiException::class)
    fun login(usernameOrEmail: String, password: String) {

        try {
            val body = JSONObject()
                    .put("email", usernameOrEmail)
                    .put("password", password)
                    .put("platform", 1)

            handleLoginResponse(body, usernameOrEmail)

        } catch (e: JSONException) {

            throw ApiException(ErrorType.UNKNOWN, "Invalid JSON data.")
        }
    }

    /**
     * Wipes all local user data, including every settings key and so previousLoginEmail.
     * handleLoginResponse calls it before saving a newly signed-in user whose email differs.
     */
    fun clearAllUserData() {

        // clear the user's profile preferences
        val settings = AppSettings(context)
        settings.edit().clear().apply()

        // clear persisted learning journey guidances
        val statuses = LearningJourneyGuidanceUtils.LearningJourneyGuidances(context)
        statuses.edit().clear().apply()

        // clear downloaded media for all showcases
        val cleaner = ShowcaseFileCleaner(context)

        // Make sure the download service isn't running
        while (v.a(cleaner.context, DownloadMediaIntentService::class.java)) {
            DownloadMediaIntentService.pauseDownloads()
            SystemClock.sleep(400)
        }

        // Delete all local showcases
        for (localShowcaseId in QueryBuilder(LocalShowcase::class.java, LocalShowcase.CONTENT_URI).queryIds(cleaner.context)) {
            val masteryService = MasteryService(cleaner.context)
            masteryService.deleteByShowcase(localShowcaseId)
        }
        QueryBuilder(LocalShowcase::class.java, LocalShowcase.CONTENT_URI).delete2(cleaner.context)

        // Delete all cloud based showcases
        QueryBuilder(CloudShowcase::class.java, CloudShowcase.CONTENT_URI).delete2(cleaner.context)

        // Delete all media download data
        QueryBuilder(MediaDownload::class.java, MediaDownload.CONTENT_URI).delete2(cleaner.context)

        val mediaPath = FileProviderHelper.getLocalRootFile(cleaner.context)

        FileUtils.delete(mediaPath)

        // clear showcase store memory cache
        ShowcaseStore.clearCache()

        // clear cached quiz results
        QueryBuilder(QuizResult::class.java, QuizResult.CONTENT_URI).delete2(context)

        // clear cached schedules
        val cacheService = DefaultCacheService(context)
        // Each schedule path is appended to the cache service's base URI, and that URI is deleted
        // with no selection.
        ManagerConfig.schedulePaths().forEach { schedulePath ->
            val scheduleUri = cacheService.baseContentUri.buildUpon().appendPath(schedulePath).build()
            cacheService.context.contentResolver.delete(scheduleUri, null, null)
        }


        // clear tip shown date history
        val tipShownService = TipShownService(context)

        // A single delete with no selection removes every TipDateShown row, for all showcases.
        val operations = ArrayList<ContentProviderOperation>().apply {
            add(ContentProviderOperation.newDelete(TipDateShown.CONTENT_URI).build())
        }
        tipShownService.context.contentResolver.applyBatch(DataProvider.AUTHORITY, operations)

        // Reloaded last, after all the caches it might read from have been cleared.
        ManagerConfig.reload()
    }

    /** Requests a password reset.
     * @param email The user's email address.
     */
    @Throws(ApiException::class)
    fun resetPassword(email: String) {

        // The response is ignored; only failures building the JSON body are turned into an
        // ApiException here.
        try {
            val body = JSONObject()
                    .put("email", email)

            val _retValue = ApiRequest(context)
                    .postRequest("https://backend.example/api/user/resetPassword", body)

        } catch (e: JSONException) {

            throw ApiException(ErrorType.UNKNOWN, "Invalid JSON data.")
        }
    }

    /** Handles the login response.  *
     * @throws ApiException Throws an application exception.
     */
    @Throws(ApiException::class)
    fun handleLoginResponse(body: JSONObject, loginEmail: String?) {

        // The organizationId is always set to 46, replacing any value the caller put in the body.
        // A null or non-object response, or a null current user after saving, returns early, and
        // then team sync is also skipped.
        try {
            // Add the organization id
            body.put("organizationId", 46L)

            val apiRequest = ApiRequest(context)
            val retValue: Any? = apiRequest
                    .postRequest("https://backend.example/api/user/login", body)

            if (retValue == null) return

            // Check for the valid session
            apiRequest.getRequest("https://backend.example/api/user/expiryCheck")

            // Save the user profile
            val jsonUser = retValue as? JSONObject ?: return
            val settings = AppSettings(context)

            val previousLoginEmail = AppSettings.previousLoginEmail(context)
            // A null loginEmail falls back to the email in the response, and getString throws a
            // JSONException when that field is missing, which is rethrown below as an
            // ApiException.
            val currentLoginEmail = loginEmail ?: jsonUser.getString("email")

            // If user is different from before, clear old data e.g. showcases
            if (previousLoginEmail != null
                    && previousLoginEmail != currentLoginEmail) {

                clearAllUserData()
            }

            AppSettings.saveUser(context, jsonUser)

            val user = AppSettings.currentUser ?: return

            val editor = settings.edit()

            // save previous login email
            val userEmail = currentLoginEmail
            if (userEmail == null) {
                editor.remove("previousLoginEmail")
            } else {
                editor.putString("previousLoginEmail", userEmail)
            }

            // pre-fill login field
            if (currentLoginEmail == null) {
                editor.remove("preFillLoginField")
            } else {
                editor.putString("preFillLoginField", currentLoginEmail)
            }

            // Add the login timestamp for expiration checking later
            val date = Date()
            // Milliseconds since the epoch; logout removes this key again.
            editor.putLong("loginTimestamp", date.time)

            editor.apply()

            // Load the user's organization
            val organizationId = user.organizationId
            val organizationService = OrganizationService(context)
            organizationService.loadOrganization(organizationId)

            ManagerConfig.reload()

        } catch (e: JSONException) {

            throw ApiException(ErrorType.UNKNOWN, "Invalid JSON data.")
        }

        // Runs only after the first block completes, and any failure in it is swallowed, so a
        // login that got this far is never undone by team sync.
        try {
            val teamService = TeamService(context)
            teamService.syncTeams()  //
        } catch (ignored: Exception) {
        }
    }

    /** Changes a user's password.
     * @param oldPassword The old password.
     * @param newPassword The new password.
     */
    @Throws(ApiException::class)
    fun changePassword(oldPassword: String, newPassword: String) {

        try {
            val body = JSONObject()
                    .put("oldPassword", oldPassword)  //
                    .put("newPassword", newPassword)

            // A null response leaves the stored user unchanged.
            val jsonUser = ApiRequest(context)
                    .postRequest("https://backend.example/api/user/changePassword", body) as JSONObject?

            // Save the user, whose profile no longer asks for a password change
            if (jsonUser != null) {
                AppSettings.saveUser(context, jsonUser)
            }

        } catch (ex: JSONException) {

            throw ApiException(ErrorType.UNKNOWN, "Invalid JSON data.")
        }
    }

    /** Registers a new user.
     * @param firstName The user's first name.
     * @param lastName  The user's last name.
     * @param email    The user's email.
     * @param registrationCode    The registration code.
     */
    @Throws(ApiException::class)
    fun register(firstName: String, lastName: String, email: String, registrationCode: String): String {

        // Without a registration code, the code is taken from the current organization, then from
        // the stored one, and finally from organization 46 fetched from the server. If all of
        // these are null, no code is sent at all.
        try {
            val body = JSONObject()
                    .put("userFirstName", firstName)  //
                    .put("userLastName", lastName)  //
                    .put("userEmail", email)

            if (registrationCode.isNotEmpty()) {

                body.put("registrationCode", registrationCode)
            } else {

                var organization = AppSettings.currentOrganization
                if (organization == null) {
                    organization = AppSettings.getOrganization(context)
                    if (organization == null) {
                        val orgService = OrganizationService(context)
                        val json = orgService.fetchOrganization(46L)
                        organization = JsonMapper.parseObject(json, Organization::class.java)
                    }
                }

                if (organization != null) {

                    body.put("registrationCode", organization.registrationCode)
                }
            }

            val jsonErrorRequest = JsonErrorRequest(v.a(context))
            val jsonResult = jsonErrorRequest.execute(HttpMethod.POST,  //
                    "https://backend.example/api/user/newUser", JsonRequestBody(body))  //
                    as JSONObject

            // The server's message field is returned as is; if it is missing, the JSONException
            // becomes an ApiException.
            return jsonResult.getString("message")

        } catch (ex: JSONException) {
            throw ApiException(ErrorType.UNKNOWN, "Invalid JSON data.")
        }
    }

    /** Updates the user's profile.
     * @param alias   The user's alias.
     * @param deleteAvatar Flag to delete the avatar.
     */
    @Throws(ApiException::class)
    fun updateProfile(alias: String, deleteAvatar: Boolean) {

        // The returned user replaces the stored one, and a null response leaves it unchanged.
        try {
            val body = JSONObject()
                    .put("nickname", alias)  //
                    .put("deleteAvatar", deleteAvatar)

            val jsonUser = ApiRequest(context)
                    .postRequest("https://backend.example/api/user/profile", body) as JSONObject?

            // Save the user
            if (jsonUser != null) {
                AppSettings.saveUser(context, jsonUser)
            }

        } catch (ex: JSONException) {

            throw ApiException(ErrorType.UNKNOWN, "Invalid JSON data.")
        }
    }

    /** Uploads the user's avatar as a multipart request.  *
     * @param file The avatar file.
     */
    @Throws(ApiException::class)
    fun uploadAvatar(file: File) {

        // Set up the body
        val files = HashMap<String, Any>()
        // The file is sent as the part named avatar.
        files["avatar"] = file

        val apiRequest = ApiRequest(context)
        apiRequest.setHeaders(null)
        val jsonUser = apiRequest
                .execute(HttpMethod.POST, "https://backend.example/api/user/avatar",
                        MultipartRequestBody(files, null)) as JSONObject?

        // Save the user
        if (jsonUser != null) {
            AppSettings.saveUser(context, jsonUser)
        }
    }

    /** Accept Terms Of Service approval.  */
    @Throws(ApiException::class)
    fun acceptTermsOfUse() {

        // Local state changes only after the request returns without throwing. If readUser yields
        // null, nothing is updated locally.
        val _retValue = ApiRequest(context).postRequest("https://backend.example/api/user/agreeToTermsOfUse")

        val settings = AppSettings(context)
        settings.readUser()?.let { user ->

            user.termsOfUse = null
            AppSettings.currentUser = user

            // persist updated user to settings DB
            val userConfigJson = JsonMapper.toJson(user)
            settings.edit().run {
                putJson("userProfile", userConfigJson)
                apply()
            }
            LocaleConfig.localeHelper.setUser(AppSettings.currentUser)
        }
    }
    companion object {

        private val TAG = BaseUserService::class.java.simpleName
    }
}
