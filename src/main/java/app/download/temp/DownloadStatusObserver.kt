/*
 * Reacts to each status Intent posted by the download view model and drives the progress dialog
 * fragment from it. The extras are checked in a fixed order: finished, then cancelled, then
 * progress -1 as failure, otherwise in progress. A finished flag therefore wins over the others.
 * Each terminal branch clears downloadInProgress, publishes an outcome on the fragment's shared
 * events and calls setDownloadState(false, false), while the in-progress branch only moves the
 * bar.
 */
package app.download.temp

import android.content.Intent
import androidx.lifecycle.Observer
import com.pelneria.android.surge9.app.controller.resource.ResourcesFragment
import app.content.kind.NotificationMode
import error.messages.ErrorMessages
import file.provider.FileProviderHelper
import app.mapping.completion.MessageDisplay
import app.ui.notice.ErrorDialogHelper
import r.z.v

class DownloadStatusObserver<T>(private val fragment: ResourceDownloadProgressDialogFragment) : Observer<T> {
    override fun onChanged(value: T) {
        // Every value is cast to Intent, so any other type throws ClassCastException.
        val intent = value as Intent
        // A missing cancelled extra defaults to true, so an Intent lacking it is treated as
        // cancelled unless it is marked finished.
        val isCancelled = intent.getBooleanExtra(TempResourceDownloadViewModel.DOWNLOAD_CANCELLED_VALUE_KEY, true)
        val isCompleted = intent.getBooleanExtra(TempResourceDownloadViewModel.DOWNLOAD_FINISHED_VALUE_KEY, false)
        val downloadProgress = intent.getIntExtra(TempResourceDownloadViewModel.DOWNLOAD_PROGRESS_VALUE_KEY, 0)
        when {
            isCompleted -> {
                fragment.downloadInProgress = false
                fragment.updateProgress(downloadProgress)
                // With notifyViewed set, the result of markComplete is posted on
                // downloadCompleteEvent, and viewMediaWhenDownloadComplete picks NotifyOnly over
                // DoNotNotify. Because the store is nullable, a null store posts null.
                if (fragment.notifyViewed) {
                    val showcaseStore = v.c(fragment.context)
                    ResourceDownloadProgressDialogFragment.downloadCompleteEvent.setValue(
                            showcaseStore?.markComplete(fragment.context ?: throw NullPointerException(), fragment.resource,
                                    if (fragment.viewMediaWhenDownloadComplete) NotificationMode.NotifyOnly else NotificationMode.DoNotNotify))
                } else {
                    // Otherwise the local temp file URI is rebuilt from the showcase id, media id
                    // and name, and posted on downloadedUriEvent.
                    val context = fragment.context ?: throw NullPointerException()
                    val showcaseId = fragment.showcaseId
                    // Resource fields take priority over fileInfo. With neither present, the id
                    // falls back to 0 and the name to an empty one.
                    val mediaId = fragment.resource?.mediaId ?: fragment.fileInfo?.mediaId ?: 0L
                    val mediaName = fragment.resource?.mediaTitle ?: fragment.fileInfo?.fileName ?: ""
                    val fileUri = FileProviderHelper.getLocalTempMediaFileUri(context, showcaseId, mediaId, mediaName)
                    ResourceDownloadProgressDialogFragment.downloadedUriEvent.setValue(fileUri)
                    // The resource is marked viewed only when it is present and
                    // viewMediaWhenDownloadComplete is set.
                    fragment.resource?.apply {
                        if (fragment.viewMediaWhenDownloadComplete) {
                            ResourcesFragment.markViewed(fragment.context ?: throw NullPointerException(),
                                    fragment.showcaseId, this, false)
                        }
                    }
                }
                fragment.setDownloadState(false, false)
            }
            // Reached only when not finished; false is posted as the completion outcome.
            isCancelled -> {
                ResourceDownloadProgressDialogFragment.downloadCompleteEvent.setValue(false)
                fragment.downloadInProgress = false
                fragment.setDownloadState(false, false)
            }
            // -1 is the failure marker posted by the view model's onPostExecute, and the stored
            // downloadException chooses the dialog message.
            downloadProgress == -1 -> {
                fragment.downloadInProgress = false
                ResourceDownloadProgressDialogFragment.downloadCompleteEvent.setValue(false)
                val e = fragment.viewModel ?.downloadException
                val errorMessage = ErrorMessages.getErrorMessage(fragment.context ?: throw NullPointerException(), e)
                ErrorDialogHelper().apply {
                    setExceptionMessage(fragment.context ?: throw NullPointerException(), e)
                    setDisplayType(MessageDisplay.Dialog)
                }.show(fragment.activity ?: throw NullPointerException(), fragment.context ?: throw NullPointerException())
                fragment.setDownloadState(false, false)
            }
            else -> {
                // Any other progress value counts as an in-flight update, including the initial 0
                // the view model posts when it is created.
                fragment.downloadInProgress = true
                fragment.updateProgress(downloadProgress)
            }
        }
    }

}
