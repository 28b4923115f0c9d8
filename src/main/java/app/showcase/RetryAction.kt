/*
 * Turns a dialog button callback into a restart of a showcase download. It takes the fragment,
 * showcase and view from the DownloadContext it was built with.
 */
package app.showcase

import android.view.View
import app.activity.BaseModalDialogFragment
import com.pelneria.android.surge9.content.model.entity.CloudShowcase

class RetryAction(private val holder: DownloadContext) : (BaseModalDialogFragment, Int) -> Unit {

    /**
     * The button index which is not used; every button bound to this action restarts the download.
     */
    override fun invoke(dialogFragment: BaseModalDialogFragment, which: Int) {
        val fragment = holder.fragment
        val showcase = holder.showcase
        val view = holder.view
        // retry is passed as partialDownloadSelected and first as partialDownloadEnabled, both
        // true.
        val retry = true
        val first = true

        downloadShowcaseFromCallback(fragment, showcase, view, retry, first)
    }
}

/** Starts the download of the showcase from a dialog button, as the list's own download does. */
internal fun downloadShowcaseFromCallback(fragment: BaseCloudShowcasesFragment, showcase: CloudShowcase, view: View,
        partialDownloadSelected: Boolean, partialDownloadEnabled: Boolean) =
        fragment.downloadShowcase(showcase, view, partialDownloadSelected, partialDownloadEnabled)
