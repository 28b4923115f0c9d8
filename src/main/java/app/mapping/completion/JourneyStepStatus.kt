package app.mapping.completion

import androidx.annotation.DrawableRes
import com.swissvbs.asco.reinforce.R

/**
 * A JourneyStep cannot be Passed or Failed. Its status is Locked, NotStarted, InProgress or Completed.
 */
enum class JourneyStepStatus(@DrawableRes val iconResId: Int? = null) {
    /**
     * Only locked, in-progress and completed steps have an icon; a not-started step shows none.
     */
    Locked(R.drawable.ic_lock_lightgrey_23dp),
    NotStarted,
    InProgress(R.drawable.ic_entity_status_in_progress_23dp),
    Completed(R.drawable.ic_entity_status_completed_23dp)
}
