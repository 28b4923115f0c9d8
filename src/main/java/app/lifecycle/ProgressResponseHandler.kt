/*
 * Three callbacks with an untyped response; both the response and the exception may be null.
 */
package app.lifecycle

/** Told how an upload goes: while it runs, what it gave back, or why it failed. */
interface ProgressResponseHandler {
    fun setUploading(uploading: Boolean)
    fun onUploaded(response: Any?)
    fun onException(exception: Exception?)
}
