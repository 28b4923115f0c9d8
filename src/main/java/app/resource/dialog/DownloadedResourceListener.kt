/*
 * Callback for download, download-failure and delete events, each identified only by the
 * resource's Long id.
 */
package app.resource.dialog

/**
 * Told by the resource list when a resource's media is to be downloaded, has failed to download
 * or has been deleted from the device.
 */
interface DownloadedResourceListener {
    fun onDownload(resourceId: Long)
    fun onDownloadError(resourceId: Long)
    fun onDelete(resourceId: Long)
}
