/*
 * Passes each progress and error call from an optional FileCallback through unchanged. With a null
 * delegate, both calls do nothing.
 */
package app.service2

import app.transfer.FileCallback
import java.io.File

/** Forwards calls to delegate. */
class ForwardingFileListener(fileService: FileService, private val delegate: FileCallback<File>?)
    : FileCallback<File> {

    override fun onProgress(id: File, transferred: Long, all: Long) {

        delegate?.onProgress(id, transferred, all)
    }

    override fun onError(id: File, exception: Exception) {

        delegate?.onError(id, exception)
    }
}
