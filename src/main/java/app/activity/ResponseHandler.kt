/*
 * Extends the lifecycle Observer, so results arrive through its onChanged, while failure and
 * completion get their own callbacks.
 */
package app.activity

import androidx.lifecycle.Observer

/** Receives the result of a background request, its failure, and its end. */
interface ResponseHandler<T> : Observer<T> {
    fun onException(ex: Exception?)

    fun onCompleted(result: Boolean)
}
