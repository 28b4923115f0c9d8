/*
 * Plain enum of download states with no values attached, so only the constant names tell them
 * apart.
 */
package com.pelneria.android.surge9.content.constant

/** State of a showcase or media download; stored by name in the download_status columns. */
enum class DownloadStatus {
    Pending,
    Downloading,
    Downloaded,
    Failed,
    Cancelling
}
