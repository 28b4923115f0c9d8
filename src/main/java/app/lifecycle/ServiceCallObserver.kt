/*
 * Adds loading and response callbacks to those of ExceptionObserver; the response may be null.
 */
package app.lifecycle

/** Told by an [AsyncTaskViewModel] when its task starts or stops loading and what it returned. */
interface ServiceCallObserver<RESPONSE> : ExceptionObserver {
    fun onLoadingChanged(isLoading: Boolean)
    fun onResponse(response: RESPONSE?)
}
