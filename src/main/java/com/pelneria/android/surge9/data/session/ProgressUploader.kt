/*
 * Hands a finished quiz's upload to the submit queue: each uploadQuizProgress call builds a
 * SubmitQueueService for the context and calls submitPendingItems once.
 */
package com.pelneria.android.surge9.data.session

import android.content.Context
import app.cache.service.SubmitQueueService

/** Uploads the learning records a finished quiz left in the submit queue. */
object ProgressUploader {

    /**
     * The quiz result was queued by the answer store; this submits every pending record of the
     * queue (the user, showcase and quiz only name whose progress is being sent).
     */
    fun uploadQuizProgress(context: Context, userId: Long, showcaseId: Long, quizId: Long) {
        SubmitQueueService(context).submitPendingItems()
    }
}
