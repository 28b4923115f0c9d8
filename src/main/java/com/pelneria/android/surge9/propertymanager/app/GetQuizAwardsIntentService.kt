/*
 * Adds a companion start helper to the award IntentService for quiz awards. start does nothing if
 * CompetencyDataLookup reports this service class as already running. Otherwise it builds the
 * intent through ValidatedIntentService and checks authentication. It then adds the showcase_id
 * and quizId extras, runs the base prepare step and starts the service. A SessionException from
 * any of these steps is swallowed, so an unauthenticated user simply gets no service start.
 */
package com.pelneria.android.surge9.propertymanager.app

import android.content.Context
import android.content.Intent
import app.service.AwardIntentService as BaseGetAwardsIntentService
import app.service.ValidatedIntentService
import app.core.SessionException
import app.util.CompetencyDataLookup

/**
 * IntentService to get quiz awards.
 */
class GetQuizAwardsIntentService : BaseGetAwardsIntentService(GetQuizAwardsIntentService::class.java.simpleName) {

    companion object {

        /**
         * Start the service.
         */
        fun start(context: Context, showcaseId: Long, quizId: Long) {

            // Only start if not already running
            if (!CompetencyDataLookup.isServiceRunning(context, GetQuizAwardsIntentService::class.java)) {
                var serviceIntent: Intent? = null

                // Create and start the service intent
                try {
                    serviceIntent = ValidatedIntentService.createIntent(context, GetQuizAwardsIntentService::class.java)
                    // The intent is built before the auth check; if checkAuth throws, control
                    // jumps to the catch block and startService is never reached.
                    ValidatedIntentService.checkAuth()
                    serviceIntent.putExtra("showcase_id", showcaseId)
                    // prepare() on the base award service runs only after authentication has
                    // passed and before the service is started.
                    BaseGetAwardsIntentService.prepare()
                    serviceIntent.putExtra("quizId", quizId)
                    // Unlike the showcase variant, the ComponentName returned by startService is
                    // not passed back to the caller.
                    context.startService(serviceIntent)
                } catch (e: SessionException) {
                    // ignore, user not authenticated
                }

            }
        }

    }
}
