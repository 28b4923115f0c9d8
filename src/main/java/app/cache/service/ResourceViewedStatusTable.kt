/*
 * Caches which resources in a showcase the user has viewed, as a table bound to the ViewResource
 * event type through the syncable base. getViewedResourceIds reads the resource_id and
 * viewed_status columns for one showcase and returns the set of ids whose status is 1.
 */
package app.cache.service

import android.content.Context
import com.example.android.app.propertymanager.model.LearningRecord
import model.event.EventType
import app.cache.learning.showcase.ShowcaseKeyed
import data.query.QueryBuilder
import data.query.WhereClause
import com.pelneria.android.surge9.propertymanager.model.entity.ResourceViewedStatus

class ResourceViewedStatusTable(context: Context) : SyncablePropertyItemService<ResourceViewedStatus>(
    context,
    ResourceViewedStatus::class.java,
    "resource_viewed_status", EventType.ViewResource) {

    override fun toEntity(propertyItem: LearningRecord): ResourceViewedStatus {
        return ResourceViewedStatus(propertyItem)
    }

    /**
     * Rows are matched on resource_id alone, so one row is kept per resource.
     */
    override fun buildUniqueKeyQuery(vararg uniqueKeys: Long): WhereClause {
        return WhereClause().andEquals("resource_id", uniqueKeys[0])
    }

    fun getViewedResourceIds(showcaseId: Long): HashSet<Long> {
        val viewedIds = HashSet<Long>()

        val query = QueryBuilder(
            ResourceViewedStatus::class.java,
            entityContentUri
        )

        query.projection = arrayOf(
            "resource_id",
            "viewed_status"
        )
        query.columnsCache = null

        query.where = null
        query.whereEqual("showcase_id", showcaseId)

        val cursor = query.queryCursor(context)
        // A null cursor leaves the set empty.
        cursor?.let {
            while (cursor.moveToNext()) {
                // The column indexes follow the projection order: index 0 is resource_id and index
                // 1 is viewed_status. Only a status of exactly 1 counts as viewed.
                val status = cursor.getInt(1)
                if (status == 1) {
                    viewedIds.add(cursor.getLong(0))
                }
            }
            // Closing inside let means the cursor is released only after the whole loop has read
            // it.
            cursor.close()
        }

        return viewedIds
    }
}
