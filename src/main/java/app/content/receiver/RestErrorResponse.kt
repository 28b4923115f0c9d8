/*
 * Holds an error's type, code and message in Serializable form so it can be passed as an intent
 * extra, and any field left unset stays null.
 */
package app.content.receiver

import app.net.error.ApiException
import app.net.error.ErrorType
import java.io.Serializable

class RestErrorResponse : Serializable {

    var errorType: ErrorType? = null
    var errorCode: String? = null
    var message: String? = null

    constructor(restErrorType: ErrorType) {
        this.errorType = restErrorType
    }

    constructor(exception: Exception) {
        if (exception is ApiException) {
            this.errorCode = exception.errorCode
            this.errorType = exception.type
            this.message = exception.message
        } else {
            // For exceptions other than ApiException, errorType and errorCode stay null.
            this.message = exception.message
        }
    }
}
