/*
 * Checks in the background whether the signed-in user's session and account are still valid, run
 * through JobIntentService. onHandleWork first compares a locally stored session length against
 * the login time, then asks the server. An expiry or an unauthorized answer queues an
 * AppValidation item and stops. Only when both checks pass does it reset the OAuth service,
 * enqueue a user refresh, and then either queue a switch-showcase prompt when no local showcases
 * remain or update expired showcases.
 */
package com.pelneria.android.surge9.app.service.validation

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.app.JobIntentService
import app.client.android.core.BuildConfig
import app.service2.ApiRequest
import app.service2.ProgramService
import com.pelneria.android.surge9.content.oauth.IOAuthService as OAuthService
import app.activity.mapping.AppSettings
import app.expiry.AppValidation
import app.expiry.AppInvalidItem as DoNextOnClickListener
import app.expiry.AppInvalidType as InvalidType
import app.net.error.ApiException
import app.net.error.ErrorType
import data.query.QueryBuilder
import com.pelneria.android.surge9.app.service.job.GetUserIntentService
import com.pelneria.android.surge9.content.constant.ErrorCode
import com.pelneria.android.surge9.content.model.entity.LocalShowcase
import com.pelneria.android.surge9.content.oauth.EmptyOAuthService
import com.swissvbs.asco.reinforce.R
import r.z.v
import java.util.Calendar
import java.util.Date

internal class AppValidationIntentService : JobIntentService() {
    public override fun onHandleWork(intent: Intent) {
        var shouldQuery = true
        val settings = AppSettings(this)
        // The local check runs only when a session duration was stored; otherwise the server check
        // decides on its own.
        if (settings.preferences.contains("userSessionDuration")) {
            val duration = settings.preferences.getInt("userSessionDuration", 0)
            val loginTs = settings.getDate("loginTimestamp", null)
            var expireDate: Date? = null
            // Example: a duration of 30 moves the login time 30 calendar days ahead. A missing
            // login time leaves expireDate null, which counts as expired.
            if (loginTs != null) {
                val calendar = Calendar.getInstance()
                calendar.time = Date(loginTs.time)
                calendar.add(Calendar.DAY_OF_MONTH, duration)
                expireDate = calendar.time
            }
            val currentDate = Date()
            if (expireDate != null && currentDate < expireDate) {
                shouldQuery = true
            } else {
                shouldQuery = false
                AppValidation.notifySessionExpired(this)
            }
        }

        if (!shouldQuery) return
        var validateSuccess: Boolean = true
        try {
            // Only a thrown ApiException matters here. The response is ignored, so any reply that
            // does not throw counts as valid.
            ApiRequest(this).getRequest("https://service.example/api/user/expiryCheck")
        } catch (e: ApiException) {
            // Unauthorized ends the session, and error code B051 marks the user expired. Any other
            // API failure falls back to the cached user's expiration date, where a missing date
            // counts as still valid.
            if (e.type == ErrorType.RESPONSE_STATUS_CODE_UNAUTHORIZED) {
                validateSuccess = false;
                AppValidation.notifySessionExpired(this)
            } else if (!TextUtils.isEmpty(e.errorCode)
                    && ErrorCode.B051.name == e.errorCode) {
                validateSuccess = false;
                notifyUserExpired()
            } else {
                val user = AppSettings.currentUser()
                val expDate = user?.expirationDate
                val currentDate = Date()
                validateSuccess = expDate == null || currentDate < expDate;
                if (!validateSuccess) {
                    notifyUserExpired()
                }
            }
        }
        if (!validateSuccess) {
            return
        }

        // fall back to the empty service when no OAuth service is configured
        val clazz = BuildConfig.OAUTH_SERVICE ?: EmptyOAuthService::class.java
        // The class needs a public constructor that takes a Context. Otherwise reflection throws
        // and none of the later steps run.
        val mOAuthService = clazz.getConstructor(Context::class.java).newInstance(this) as OAuthService
        mOAuthService.reset();

        GetUserIntentService.enqueue(this);

        // Counts local showcases; zero means the user has nothing left to open.
        val showcaseCount = QueryBuilder(LocalShowcase::class.java,
                LocalShowcase.CONTENT_URI).count2(this)
        if (showcaseCount == 0) {
            val editor = AppSettings(this).edit()
            // Forgets the last opened showcase, so a showcase that no longer exists is not
            // reopened.
            editor.editor.remove("lastAccessShowcaseId")
            editor.editor.apply()
            if (!AppValidation.isInQueue(InvalidType.SwitchShowcase)) {
                // clear previous jobs and add new one
                AppValidation.queue.clear()
                AppValidation.addQueue(DoNextOnClickListener(InvalidType.SwitchShowcase))
            }
            // AppValidation is notified even when a SwitchShowcase item was already queued.
            AppValidation.notify(this)
            return
        }

        // update all expired showcase
        val service = ProgramService(this)
        service.updateExpiredShowcases(true)
    }

    /**
     * Clearing first makes the user-expired item the only pending one.
     */
    private fun notifyUserExpired() {
        AppValidation.queue.clear()
        val message = v.a(this@AppValidationIntentService,
                R.string.message_b051)
        AppValidation.addQueue(
                DoNextOnClickListener(InvalidType.UserExpired, null, message))
        AppValidation.notify(this)
    }

    companion object {
        /**
         * Built from the class's fully qualified name plus a suffix; nothing in this class reads
         * it.
         */
        val notifyInvalidAction = AppValidationIntentService::class.java
            .name .plus(".ACTION_NOTIFY_INVALID");

        fun enqueueValidation(context: Context) {
            // Always enqueues under job id 3, because JobIntentService expects one fixed id for
            // each service class.
            enqueueWork(context, AppValidationIntentService::class.java, 3, Intent())
        }
    }
}
