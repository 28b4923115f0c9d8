/*
 * Passes the first-time view resource id and the milestone popup flag from an observed Intent to
 * the activity; null intents are ignored.
 */
package app.reinforce

import android.content.Intent
import androidx.lifecycle.Observer
import com.pelneria.android.surge9.app.controller.ReinforceMainActivity

internal class MilestoneIntentObserver<T>(private val activity: ReinforceMainActivity)

    : Observer<T> {

    override fun onChanged(t: T) {
        @Suppress("NAME_SHADOWING") val t = t as Intent?
        if (t != null) {
            val extraFirstTimeViewResourceId = t.getLongExtra("extraFirstTimeViewResourceId", -1)
            val extraShowMilestonePopup = t.getBooleanExtra("extraShowMilestonePopup", true)
            // -1 marks a missing id extra. In that case neither field changes, even when the popup
            // flag is present.
            if (extraFirstTimeViewResourceId != -1L) {
                activity.firstTimeResourceId = extraFirstTimeViewResourceId
                activity.journeyCompletionDialogShown = extraShowMilestonePopup
            }
        }
    }
}
