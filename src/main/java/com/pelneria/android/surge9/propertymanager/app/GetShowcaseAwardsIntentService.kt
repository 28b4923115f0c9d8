/*
 * Adds a companion start helper to the award IntentService for showcase awards, launching it with
 * a showcase_id extra. start checks CompetencyDataLookup to avoid a second launch while the
 * service runs, then builds the intent, checks authentication and starts the service. It returns
 * the ComponentName from startService, or null when nothing was started.
 */
package com.pelneria.android.surge9.propertymanager.app

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.service.AwardIntentService as BaseGetAwardsIntentService
import app.service.ValidatedIntentService
import app.core.SessionException
import app.util.CompetencyDataLookup

/**
 * IntentService to get showcase awards.
 */
class GetShowcaseAwardsIntentService : BaseGetAwardsIntentService(GetShowcaseAwardsIntentService::class.java.simpleName) {

    companion object {

        /**
         * Start the service.
         */
        fun start(context: Context, showcaseId: Long): ComponentName? {

            // Only start if not already running
            if (!CompetencyDataLookup.isServiceRunning(context, GetShowcaseAwardsIntentService::class.java)) {
                var serviceIntent: Intent? = null

                // Create and start the service intent
                try {
                    serviceIntent = ValidatedIntentService.createIntent(context, GetShowcaseAwardsIntentService::class.java)
                    // If the session is not authenticated this throws SessionException before the
                    // extra is added, and the catch below returns null.
                    ValidatedIntentService.checkAuth()
                    serviceIntent.putExtra("showcase_id", showcaseId)
                    // The result of startService is handed straight back so callers can see which
                    // component was started.
                    return context.startService(serviceIntent)
                } catch (e: SessionException) {
                    // ignore, user not authenticated
                    return null
                }
            }

            // Reached when the service is already running, so a null result does not tell the
            // caller whether the user was unauthenticated or the service was busy.
            return null
        }

    }

}
