/*
 * Serves as the base for intent services that act only for the signed-in user. createIntent puts
 * the current user id from ManagerConfig into the intent. On handling, validateUser passes that id
 * to SessionGuard.ensureSameUser before the subclass's onHandleValidIntent runs. A
 * SessionException at either step ends the work silently.
 */
package app.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import app.core.SessionException
import app.cache.ManagerConfig
import app.location.provider.SessionGuard

abstract class ValidatedIntentService(name: String) : IntentService(name) {
    companion object {
        /**
         * Senders and subclasses read and write extras through these getters, so both sides use
         * the same key strings.
         */
        private val userIdKey = "${ValidatedIntentService::class.java.name}.user_id"
        private val showcaseIdKey = "showcase_id"
        fun getUserIdKey() = userIdKey
        fun getShowcaseIdKey() = showcaseIdKey

        @Throws(SessionException::class)
        fun <T : ValidatedIntentService> createIntent(context: Context, clazz: Class<T>): Intent {
            val userId = ManagerConfig.getUserId()
            return Intent(context, clazz).putExtra(userIdKey, userId)
        }

        /** Throws when no user is signed in, before a service is started for one. */
        @Throws(SessionException::class)
        fun checkAuth() {
            ManagerConfig.getUserId()
        }
    }

    /**
     * Only SessionException is caught here; any other exception from the subclass leaves
     * onHandleIntent.
     */
    override fun onHandleIntent(intent: Intent?) {
        try {
            validateUser(intent)
            onHandleValidIntent(intent)
        } catch (ignored: SessionException) {
            // Silently ignore because there's no session.
        }
    }

    protected abstract fun onHandleValidIntent(intent: Intent?)

    @Throws(SessionException::class)
    protected fun validateUser(intent: Intent?) {
        if (intent == null) throw SessionException("Cannot get caller user.")

        // A missing extra reads as -1, and that value still goes to SessionGuard.ensureSameUser.
        val userId = intent.getLongExtra(userIdKey, -1)
        SessionGuard.ensureSameUser(userId)
    }
}
