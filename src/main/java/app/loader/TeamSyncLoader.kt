/*
 * Accepts the terms of use via TeamSyncService with no connectivity check; the result is always
 * null, so only loadException signals failure.
 */
package app.loader

import android.content.Context
import app.data.ExceptionAwareLoader
import app.service2.TeamSyncService

class TeamSyncLoader(context: Context) : ExceptionAwareLoader<Any>(context) {

    override fun loadInBackground(): Any? {
        try {
            TeamSyncService(context).acceptTermsOfUse()
        }
        catch (e: Exception) {
            loadException = e
        }
        return null
    }
}
