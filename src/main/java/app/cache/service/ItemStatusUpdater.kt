/*
 * Acts as a function on a LearningRecord. It hands the record, the stored ids and the key to
 * PropertyManagerService.addKeys, along with the detail's value, or null when there is no detail.
 */
package app.cache.service

import com.example.android.app.propertymanager.model.LearningRecord
import model.event.ActivityType2

class ItemStatusUpdater(
        private val callerUserId: Long,
        private val showcaseId: Long?,
        private val itemKey: String,
        private val detail: ActivityType2?
) : Function1<LearningRecord, Unit> {

    override fun invoke(item: LearningRecord) {
        PropertyManagerService.addKeys(item, callerUserId, showcaseId, itemKey, detail?.value)
    }

}
