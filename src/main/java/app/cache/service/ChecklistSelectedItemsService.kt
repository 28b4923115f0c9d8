package app.cache.service

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelneria.android.surge9.propertymanager.model.entity.ChecklistSelectedItems
import data.query.WhereClause
import com.example.android.app.propertymanager.model.LearningRecord
import model.event.EventType

class ChecklistSelectedItemsService(context: Context) : SyncablePropertyItemService<ChecklistSelectedItems>(context,
        ChecklistSelectedItems::class.java, "checklist_selected_items", EventType.SelectedChecklistItems) {
    override fun toEntity(propertyItem: LearningRecord): ChecklistSelectedItems {
        return ChecklistSelectedItems(propertyItem)
    }

    override fun buildUniqueKeyQuery(vararg uniqueKeys: Long): WhereClause {
        // Only the first key is used; an empty call throws ArrayIndexOutOfBoundsException.
        return WhereClause().andEquals("checklist_id", uniqueKeys[0])
    }

    override fun onSyncComplete() {
        // Notifies in-process receivers only; they must register for updateAction.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(updateAction))
    }

    companion object {
        /**
         * Prefixed with the class name so the action string does not clash with other apps'
         * actions.
         */
        val updateAction: String = ChecklistSelectedItemsService::class.java.name + ".ACTION_UPDATE_CHECKLIST_SELECTED_ITEMS"
    }
}
