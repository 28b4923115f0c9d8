/*
 * Rebuilds the tip queue in the background as JobIntentService work under job id 6. onHandleWork
 * loads the showcase through ShowcaseStore.getShowcase, wraps it in ShowcaseTips and passes both
 * to TipQueueUtils.recalculateTipQueue. When there is no showcase it does nothing, and any
 * exception is logged and dropped so the job ends normally.
 */
package com.pelneria.android.surge9.app.service

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.JobIntentService
import app.actions.ShowcaseStore
import app.mastery.ShowcaseTips
import app.mastery.TipQueueUtils

class RecalculateTipQueueIntentService : JobIntentService() {

    companion object {
        fun enqueue(context: Context) {
            enqueueWork(context, RecalculateTipQueueIntentService::class.java, 6, Intent())
        }
    }

    override fun onHandleWork(intent: Intent) {
        try {
            val showcaseStore = ShowcaseStore.getShowcase(this)
            if (showcaseStore != null) {
                val showcaseTips = ShowcaseTips(showcaseStore)
                TipQueueUtils.recalculateTipQueue(
                    applicationContext,
                    showcaseStore,
                    showcaseTips
                )
            }
        } catch (e: Exception) {
            Log.e("Recalculate Tip Queue", "Cannot load showcase.", e)
        }
    }
}
