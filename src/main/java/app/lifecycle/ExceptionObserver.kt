/*
 * Callback that receives the exceptions an ErrorHandlerViewModel delivers after observeException.
 */
package app.lifecycle

interface ExceptionObserver {

    fun onException(exception: Exception)
}
