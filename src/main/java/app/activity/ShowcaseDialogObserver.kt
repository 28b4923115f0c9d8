/*
 * Observer that shows a tip dialog for a new Tip, then asks the host's update view model to check
 * for an app update.
 */
package app.activity

import androidx.lifecycle.Observer
import app.course.model.Tip
import com.pelneria.android.surge9.app.controller.tip.TipDialogFragment.TipDialog
import r.z.v

class ShowcaseDialogObserver<T>(val host: ActivityProgressFragment) : Observer<T> {

    override fun onChanged(value: T) {
        val newTip = value as Tip?
        val showcase = v.c(host)

        // Nothing is shown, and no update check is made, unless both the tip and the value from
        // v.c are non-null.
        if (showcase != null && newTip != null) {
            val dialog = TipDialog(host)
            dialog.setTip(newTip, showcase.showcaseId, false)
            dialog.requestShow(host.supportFragmentManager)
            host.appUpdateViewModel.checkForAppUpdate()
        }
    }

}
