package app.showcase

import app.activity.BaseModalDialogFragment

/**
 * Dialog button handler that restarts the download of the holder's showcase as a retry.
 */
class RetryAction(private val holder: DownloadHolder) : (BaseModalDialogFragment, Int) -> Unit {

    override fun invoke(dialogFragment: BaseModalDialogFragment, which: Int) {
        val fragment = holder.fragment
        val showcase = holder.showcase
        val view = holder.view
        val retry = true
        val first = true

        downloadShowcaseFromCallback(fragment, showcase, view, retry, first)
    }
}
