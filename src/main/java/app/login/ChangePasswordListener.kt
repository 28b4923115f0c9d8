package app.login

import app.content.receiver.RestErrorResponse

/**
 * Told the outcome of a change password request; the error is set only on failure.
 */
interface ChangePasswordListener {
    fun onResult(isSuccess: Boolean, errorResponse: RestErrorResponse?)
}
