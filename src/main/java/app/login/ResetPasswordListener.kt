/*
 * Defines the single callback through which a reset password request reports its outcome.
 */
package app.login

import app.content.receiver.RestErrorResponse

/**
 * Told the outcome of a reset password request; the error is set only on failure.
 */
interface ResetPasswordListener {
    fun onResult(isSuccess: Boolean, errorResponse: RestErrorResponse?)
}
