/*
 * Defines the single callback through which a registration attempt reports its outcome to whoever
 * started it.
 */
package app.login

import app.content.receiver.RestErrorResponse

/**
 * Told the outcome of a registration: the server's (localized) message on success, the error on
 * failure.
 */
interface RegisterListener {
    fun onResult(isSuccess: Boolean, errorResponse: RestErrorResponse?, message: String?)
}
