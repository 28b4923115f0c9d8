/*
 * Reacts to an emitted Intent about a showcase change while the showcases fragment is present. It
 * marks that fragment for refresh when the showcase is unchanged; otherwise it shows the intent's
 * message in a confirm dialog whose OK can restart the host.
 */
package app.activity

import android.content.Intent
import androidx.lifecycle.Observer
import app.actions.ShowcaseStore
import app.progress.ConfirmDialog
import com.pelneria.android.surge9.app.controller.showcase.ShowcasesDialogFragment as ShowcaseFragment
import com.swissvbs.asco.reinforce.R
import r.z.v

class ShowcaseIntentHandler<T>(val host: ActivityProgressFragment) : Observer<T> {

    override fun onChanged(value: T) {
        val intent = value as Intent?

        if (intent != null) {
            // A missing extra gives -1, which never matches a stored showcase id unless that id is
            // also -1, so the dialog path is taken.
            val newShowcaseId = intent.getLongExtra("showcaseId", -1)
            val message = intent.getCharSequenceExtra("displayMessage")

            val progressFragment =
                host.supportFragmentManager.findFragmentByTag("showcases") as? ShowcaseFragment
            // Without a fragment tagged "showcases" the intent is ignored.
            if (progressFragment != null) {

                // Throws if the fragment is not attached to a context.
                val currentShowcase = ShowcaseStore.get(progressFragment.context!!)
                val isSameShowcase =
                    currentShowcase != null && currentShowcase.showcaseId == newShowcaseId

                if (isSameShowcase) {
                    progressFragment.shouldRefresh = true
                }

                if (!isSameShowcase) {
                    val restartIntent = v.h(host)
                    // CLEAR_TOP with SINGLE_TOP clears activities above an existing instance of
                    // the target and delivers the intent to that instance.
                    restartIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP
                    // Example: stored showcase 5, intent showcase 7 gives a dialog whose confirm
                    // restarts with updateShowcaseId 7.
                    restartIntent.putExtra("updateShowcaseId", newShowcaseId)

                    val dialog = ConfirmDialog.MessageDialog(host)
                    dialog.setMessage(message, false)
                    dialog.setPositiveButton(R.string.ok, null)

                    // restart into the updated showcase on confirm only when it differs from the
                    // current one
                    val currentShowcaseId = ShowcaseStore.get(host)?.showcaseId

                    // With a match the dialog still shows the message, but confirming does not
                    // restart.
                    if (newShowcaseId != currentShowcaseId) {
                        dialog.setOnConfirm(ActivityRestartAction(this, restartIntent))
                    }
                    dialog.show(host.supportFragmentManager)
                }
            }
        }
    }

}
