/*
 * Observer that hands each non-null app update type, with a value from v.a, to
 * displayAppUpdateDialog.
 */
package app.activity

import androidx.lifecycle.Observer
import r.z.v

class ShowcaseResultObserver<T>(val host: ActivityProgressFragment) : Observer<T> {

    override fun onChanged(value: T) {
        val result = value as AppUpdateViewModel.AppUpdateType?
        if (result != null) {
            AppUpdateViewModel.displayAppUpdateDialog(v.a(host), result)
        }
    }

}
