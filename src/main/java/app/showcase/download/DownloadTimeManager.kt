/*
 * A single shared object holding mutable download state, written by the progress tracker. The id
 * -1 means no showcase is tracked.
 */
package app.showcase.download

/**
 * Remembers which showcase is being downloaded and how fast its progress moves (percent per
 * second), so rows can show the remaining time.
 */
object DownloadTimeManager {
    var downloadShowcaseId: Long = -1L
    var averageDownloadProgressSpeed: Float = 0f
    var prevDownloadProgress: Float = 0f

    fun get(): DownloadTimeManager = this

    fun getInstance(): DownloadTimeManager = this
}
