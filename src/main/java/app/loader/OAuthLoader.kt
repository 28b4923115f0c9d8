/*
 * Creates the configured OAuth service by reflection, hands each value it observes to
 * TeamSyncService.logout, and blocks by polling until that callback runs; unlike the online
 * loaders it does no connectivity check.
 */
package app.loader

import android.content.Context
import android.os.SystemClock
import app.data.ExceptionAwareLoader
import app.client.android.core.BuildConfig
import app.service2.TeamSyncService
import com.pelneria.android.surge9.content.oauth.EmptyOAuthService
import com.pelneria.android.surge9.content.oauth.IOAuthService

/**
 * Loader that starts the configured OAuth service and waits until its result has been handed to the team sync service.
 */
class OAuthLoader(context: Context) : ExceptionAwareLoader<Boolean>(context) {

    /**
     * Volatile so the callback's write reaches the polling loop across threads.
     */
    @Volatile
    private var waiting = true

    override fun loadInBackground(): Boolean {
        waiting = true

        val oauthServiceClass = BuildConfig.OAUTH_SERVICE ?: EmptyOAuthService::class.java
        val constructor = oauthServiceClass.getConstructor(Context::class.java)
        val observer = constructor.newInstance(context) as IOAuthService
        observer.observe {
            try {
                val syncService = TeamSyncService(context)
                syncService.logout(it)
            }
            catch (e: Exception) {
                loadException = e
            }
            waiting = false
        }

        // Polls every 500 ms; returns true even if logout failed, leaving that failure in
        // loadException.
        while (waiting) {
            SystemClock.sleep(500L)
        }
        return true
    }
}
