/*
 * Passes each non-null observed Tip to the activity's setupDailyTip; null values are ignored.
 */
package app.reinforce

import androidx.lifecycle.Observer
import app.course.model.Tip
import com.pelneria.android.surge9.app.controller.ReinforceMainActivity

internal class ResultObserver<T>(private val activity: ReinforceMainActivity)
    : Observer<T> {

    override fun onChanged(t: T) {
        @Suppress("NAME_SHADOWING") val t = t as Tip?
        if (t != null) {
            activity.setupDailyTip(t)
        }
    }
}
