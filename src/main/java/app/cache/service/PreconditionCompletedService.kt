/*
 * Syncs completed-item records for the RetrieveAllCompletedItems event into
 * precondition_item_completed. Each LearningRecord becomes a PreconditionItemCompletedStatus, and
 * existing rows are found by item id. It also answers whether a row exists for a given showcase,
 * item and item type.
 */
package app.cache.service

import android.content.Context
import com.example.android.app.propertymanager.model.LearningRecord
import model.event.EventType
import com.pelneria.android.surge9.common.model.constant.UnlockableItemType
import com.pelneria.android.surge9.propertymanager.model.entity.PreconditionItemCompletedStatus
import data.query.QueryBuilder
import data.query.WhereClause

class PreconditionCompletedService(context: Context) : SyncablePropertyItemService<PreconditionItemCompletedStatus>(
        context,
        PreconditionItemCompletedStatus::class.java,
        "precondition_item_completed",
        EventType.RetrieveAllCompletedItems
) {

    override fun toEntity(propertyItem: LearningRecord): PreconditionItemCompletedStatus {
        return PreconditionItemCompletedStatus(propertyItem)
    }

    /**
     * Uses only the first key as item_id; extra keys are ignored, and an empty call throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun buildUniqueKeyQuery(vararg uniqueKeys: Long): WhereClause {
        val where: WhereClause = WhereClause()
        where.andEquals("item_id", uniqueKeys[0])
        return where
    }

    /**
     * Queries this service's content URI and returns true when at least one row matches all three
     * values.
     */
    fun isItemUnlocked(showcaseId: Long, itemId: Long, type: UnlockableItemType): Boolean {
        val query = QueryBuilder(PreconditionCompletedService::class.java, this.entityContentUri)
        // Reset before the equalities are added, so the query starts with no condition.
        query.where = null
        query.whereEqual("showcase_id", showcaseId)
        query.whereEqual("item_id", itemId)
        query.whereEqual("item_type", type.value)
        return query.exists(context)
    }

}
