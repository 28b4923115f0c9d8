/*
 * Cancel-button callback that casts the dialog to the download progress dialog and cancels its
 * download.
 */
package app.download.temp

import app.activity.BaseModalDialogFragment

object CancelDownloadAction : (BaseModalDialogFragment, Int) -> Unit {
    override fun invoke(dialog: BaseModalDialogFragment, code: Int) {
        (dialog as ResourceDownloadProgressDialogFragment).cancelDownload()
    }
}
