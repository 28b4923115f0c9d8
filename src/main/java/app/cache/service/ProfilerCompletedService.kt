/*
 * Syncs profiler status records for the CompletedJourneyProfiler event into
 * adaptive_journey_profiler_status, and announces the end of each sync with a local broadcast.
 */
package app.cache.service

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.example.android.app.propertymanager.model.LearningRecord
import model.event.EventType
import com.pelneria.android.surge9.propertymanager.model.entity.AdaptiveJourneyProfilerStatus
import data.query.WhereClause

class ProfilerCompletedService(context: Context) : SyncablePropertyItemService<AdaptiveJourneyProfilerStatus>(
        context,
        AdaptiveJourneyProfilerStatus::class.java,
        "adaptive_journey_profiler_status",
        EventType.CompletedJourneyProfiler
) {
    companion object {

        /**
         * Action of the intent sent by onSyncComplete; it is built from the class name, so it
         * stays distinct from the actions of other classes.
         */
        val updateCompletionAction: String = ProfilerCompletedService::class.java.name + ".ACTION_UPDATE_PROFILER_COMPLETION_STATUS"
    }
    override fun toEntity(propertyItem: LearningRecord): AdaptiveJourneyProfilerStatus {
        return AdaptiveJourneyProfilerStatus(propertyItem)
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this app process get it.
     */
    override fun onSyncComplete() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(updateCompletionAction))
    }

    /**
     * Returns a clause with no conditions, unlike the other services shown, which match one id
     * column.
     */
    override fun buildUniqueKeyQuery(vararg uniqueKeys: Long): WhereClause {
        return WhereClause()
    }
}
