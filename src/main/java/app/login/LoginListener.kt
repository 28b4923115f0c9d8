package app.login

import app.content.receiver.RestErrorResponse

/**
 * Told the outcome of a login request; the error is set only on failure.
 */
interface LoginListener {
    fun onResult(isSuccess: Boolean, errorResponse: RestErrorResponse?)
}
