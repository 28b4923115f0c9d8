/*
 * Runs a background sync of a user's earned awards for one showcase, optionally for one quiz. The
 * base class first checks the intent's user; then this class requires a network connection, reads
 * the ids from the intent extras and passes them to EarnedAwardService. Any exception, including a
 * null intent, is caught and dropped with no retry.
 */
package app.service

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import app.cache.service.EarnedAwardService

abstract class AwardIntentService(name: String) : ValidatedIntentService(name) {
    companion object {
        fun getQuizIdKey() = "quizId"

        /** Called before a start: nothing is kept between starts, so nothing needs resetting. */
        fun prepare() {}
    }

    override fun onHandleValidIntent(intent: Intent?) {
        val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // When the connectivity service or its network info is missing, the chain yields null,
        // which is not true, so the method returns and no sync runs.
        if (connectivityManager?.activeNetworkInfo?.isConnectedOrConnecting != true) {
            // Not connected.
            return
        }

        try {
            if (intent == null) throw NullPointerException()
            val showcaseId = intent.getLongExtra(ValidatedIntentService.getShowcaseIdKey(), -1)
            val userId = intent.getLongExtra(ValidatedIntentService.getUserIdKey(), -1)
            var quizId = intent.getLongExtra(AwardIntentService.getQuizIdKey(), -1)
            // Absent extras read as -1, so a sync runs only when both the showcase and user ids
            // are positive; a quiz id of -1 is passed on as null.
            if (showcaseId > 0 && userId > 0) {
                val quizIdValue: Long? = if (quizId == -1L) null else quizId
                EarnedAwardService(this).syncEarnedAwards(userId, showcaseId, quizIdValue)
            }

        } catch (ignored: Exception) {
            // Silently fail.
        }
    }
}
