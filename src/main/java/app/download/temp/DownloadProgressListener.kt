/*
 * Turns byte counts reported during a download into a percentage for the async task, and stops the
 * download by throwing CancellationException once that task has been cancelled.
 */
package app.download.temp

import android.content.Context
import com.pelneria.android.surge9.app.service.download.DownloadMediaIntentService
import com.pelneria.android.surge9.content.model.FileInfo
import app.download.temp.TempResourceDownloadViewModel.TempDownloadAsyncTask
import java.util.concurrent.CancellationException

/**
 * Download listener progress
 */
class DownloadProgressListener(payload: FileInfo, pivot: Any, viewModel: TempResourceDownloadViewModel,
                               context: Context, private val asyncTask: TempDownloadAsyncTask) :
    DownloadMediaIntentService.MyDownloadProgressListener(pivot) {

    override fun onProgressChanged(progress: Long) {
        if (asyncTask.isCancelled) {
            throw CancellationException()
        } else {
            // The percentage is 100 × bytes ÷ the owner's fileSize, capped at 100 and truncated.
            // For example, 512 of 2048 bytes gives 25, and a null size throws.
            asyncTask.updateProgress(minOf((100f * (progress.toFloat() / ((owner as FileInfo).fileSize ?: throw NullPointerException()))), 100f).toInt())
        }
    }

    override fun onError(e: Exception) {}

}
