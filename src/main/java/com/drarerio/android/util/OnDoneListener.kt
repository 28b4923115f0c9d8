/*
 * A fun interface, so Kotlin callers can pass a lambda.
 */
package com.drarerio.android.util

/** Called once when a piece of work is done, with its result (null when it has none). */
fun interface OnDoneListener<T> {
    fun onDone(result: T?)
}
