/*
 * Keeps ticked checklist items as a syncable cache entity built from each LearningRecord. Reads
 * filter the content URI by showcase and checklist, and a finished sync is announced by local
 * broadcast.
 */
package app.cache.service

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelneria.android.surge9.propertymanager.model.entity.ChecklistSelectedItems
import data.query.QueryBuilder
import data.query.WhereClause
import com.example.android.app.propertymanager.model.LearningRecord
import model.event.EventType

class ChecklistSelectedItemsService(context: Context) : SyncablePropertyItemService<ChecklistSelectedItems>(context,
        ChecklistSelectedItems::class.java, "checklist_selected_items", EventType.SelectedChecklistItems) {
    override fun toEntity(propertyItem: LearningRecord): ChecklistSelectedItems {
        return ChecklistSelectedItems(propertyItem)
    }

    override fun buildUniqueKeyQuery(vararg uniqueKeys: Long): WhereClause {
        // Matches by checklist id from the first key only; at least one key is required.
        return WhereClause().andEquals("checklist_id", uniqueKeys[0])
    }

    /** The ids of the checklist's ticked items as last stored (kept as the list's text, e.g. "[12, 15]"). */
    fun getSelectedItemIds(showcaseId: Long, checklistId: Long): ArrayList<Long> {
        val query = QueryBuilder(ChecklistSelectedItems::class.java, entityContentUri)
        query.projection = arrayOf("selected_item_ids")
        query.where = null
        query.whereEqual("showcase_id", showcaseId)
        query.whereEqual("checklist_id", checklistId)
        // With no matching row or a null value this becomes an empty string, giving an empty list.
        val ids = query.queryAs(context, String::class.java).orEmpty().firstOrNull().orEmpty()
        // Stray entries are dropped rather than failing: "[12, x, 15]" splits into "12", " x", "
        // 15" and yields [12, 15].
        return ArrayList(ids.trim('[', ']').split(",").mapNotNull { it.trim().toLongOrNull() })
    }

    override fun onSyncComplete() {
        // Lets in-app receivers of updateAction reload after a sync.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(updateAction))
    }

    companion object {
        val updateAction: String = ChecklistSelectedItemsService::class.java.name + ".ACTION_UPDATE_CHECKLIST_SELECTED_ITEMS"
    }
}
