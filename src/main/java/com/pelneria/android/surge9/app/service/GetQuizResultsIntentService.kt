/*
 * Syncs coaching session data for the current showcase on a background IntentService, allowing at
 * most one start per minute. The throttle timestamp lives in the companion object and is shared
 * across the process. start clears it when refreshData is set, and onHandleIntent clears it after
 * an offline or failed run so the next call can retry at once. Listeners on getUpdatedAction() get
 * a local broadcast when most runs end, whether or not they synced.
 */
package com.pelneria.android.surge9.app.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.showcase.download2.CoachingSessionStore
import app.actions.ShowcaseStore
import r.z.v

class GetQuizResultsIntentService : IntentService(GetQuizResultsIntentService::class.java.simpleName) {

    companion object {
        private val quizResultsDoneAction: String =
                "${GetQuizResultsIntentService::class.java.name}ACTION_GET_QUIZ_RESULTS_DONE"

        private var lastRequestTime: Long = 0

        fun getUpdatedAction(): String {
            return quizResultsDoneAction
        }

        fun resetThrottle() {
            lastRequestTime = 0
        }

        /**
         * A check also claims the window, because a true result stamps lastRequestTime. Last
         * request at 1000 ms and a call at 50000 ms give 49000 < 60000, so false. At 61000 ms the
         * difference is 60000, which passes, and the stamp becomes 61000.
         */
        fun isThrottleExpired(): Boolean {
            val currentTime: Long = System.currentTimeMillis()
            val difference: Long = currentTime - lastRequestTime

            if (difference < 60000L) {
                Log.d(GetQuizResultsIntentService::class.java.simpleName, "Too often calling.")
                return false
            }

            lastRequestTime = currentTime
            return true
        }

        fun start(context: Context, refreshData: Boolean = false) {
            if (refreshData) {
                lastRequestTime = 0
            }

            // This check runs before the throttle, so a skipped start does not use up the minute.
            if (v.a(context, GetQuizResultsIntentService::class.java)) {
                return
            }

            if (!isThrottleExpired()) {
                return
            }

            context.startService(Intent(context, GetQuizResultsIntentService::class.java))
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        val connectivityManager: ConnectivityManager? =
            getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        var networkenConnected = if (connectivityManager != null) {
            val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo

            activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
        } else {
            false
        }

        // Offline runs still broadcast the done action, so listeners are not left waiting, and
        // they reset the throttle.
        if (!networkenConnected) {
            val onNetworkDownIntent = Intent(quizResultsDoneAction)
            LocalBroadcastManager.getInstance(this).sendBroadcast(onNetworkDownIntent)
            resetThrottle()
            return
        }

        val showcase: ShowcaseStore? = ShowcaseStore.getInstance(this)
        // Without a ShowcaseStore the run ends with no broadcast, and the throttle stays set.
        if (showcase == null) {
            return
        }

        try {
            val coachingSessionStore = CoachingSessionStore(this)
            coachingSessionStore.sync(showcase.id)

        } catch (exception: Exception) {
            // A failed sync resets the throttle; the done broadcast in finally goes out either
            // way.
            resetThrottle()
        } finally {
            val doneIntent = Intent(quizResultsDoneAction)
            LocalBroadcastManager.getInstance(this).sendBroadcast(doneIntent)
        }
    }
}
