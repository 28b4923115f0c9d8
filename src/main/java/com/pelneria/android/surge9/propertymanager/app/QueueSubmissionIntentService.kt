/*
 * Runs queue submission in the background: enqueue hands an empty intent to JobIntentService,
 * whose worker thread then calls onHandleWork to submit every pending record.
 */
package com.pelneria.android.surge9.propertymanager.app

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import app.cache.service.SubmitQueueService

/**
 * Sends the queued learning records (submit_queue) to the learning-record store.
 */
class QueueSubmissionIntentService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        // The intent carries nothing, so each run takes whatever the queue holds at that moment.
        SubmitQueueService(this).submitPendingItems()
    }

    companion object {
        /** Queues a submission run; every caller must pass the same job id. */
        fun enqueue(context: Context, jobId: Int) {
            enqueueWork(context, QueueSubmissionIntentService::class.java, jobId, Intent())
        }

        /**
         * Same as enqueue.
         */
        fun start(context: Context, jobId: Int) = enqueue(context, jobId)
    }
}
