/*
 * Asks the activity to display its appropriate fragment each time the observed value is true; null
 * and false are ignored.
 */
package app.reinforce

import androidx.lifecycle.Observer
import com.pelneria.android.surge9.app.controller.ReinforceMainActivity

internal class ActivityRefreshObserver<T>(private val activity: ReinforceMainActivity)

    : Observer<T> {

    override fun onChanged(t: T) {
        @Suppress("NAME_SHADOWING") val boolean = t as Boolean?
        if (boolean ?: false) {
            activity.displayAppropriateFragment()
        }
    }
}
