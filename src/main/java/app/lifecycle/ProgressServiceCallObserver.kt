/*
 * Progress and response have separate type parameters; progress values may arrive as null.
 */
package app.lifecycle

/** A [ServiceCallObserver] that is also told each progress value the task publishes. */
interface ProgressServiceCallObserver<PROGRESS, RESPONSE> : ServiceCallObserver<RESPONSE> {
    fun onProgressUpdate(progress: PROGRESS?)
}
