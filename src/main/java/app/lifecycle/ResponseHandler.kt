/*
 * The generic counterpart for loads; the data and exception passed may be null.
 */
package app.lifecycle

/** Told how a load goes: while it runs, what it gave back, or why it failed. */
interface ResponseHandler<T> {
    fun onLoaded(data: T?)
    fun setLoading(loading: Boolean)
    fun onException(e: Exception?)
}
