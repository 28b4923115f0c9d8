/*
 * Cancels the showcase download of the dialog it is given, whatever choice was picked; the dialog
 * must be a ShowcaseDownloadProgressDialogFragment, or the cast throws.
 */
package com.pelneria.android.surge9.app.controller

import app.activity.BaseModalDialogFragment
import app.showcase.ShowcaseDownloadProgressDialogFragment

class DialogDismissAction : Function2<BaseModalDialogFragment, Int, Unit> {
     override  fun invoke(baseModalDialogFragment: BaseModalDialogFragment, which: Int) {
        (baseModalDialogFragment as ShowcaseDownloadProgressDialogFragment).cancelDownload()
    }

    companion object {
         val instance = DialogDismissAction()
    }
}
