/*
 * Reads every cached favorite status of one showcase into a new list, in the order the cursor
 * returns them, and offers a static shortcut for callers without an instance.
 */
package app.cache.service.favorite

import android.content.Context
import app.cache.service.CacheItemService
import app.db.mapping.DbMapper
import com.pelneria.android.surge9.propertymanager.model.entity.FavoritedItemStatus
import data.query.QueryBuilder

/**
 * The favorite statuses of a showcase's items as last synced from the learning-record service
 * (table favorite_item_status).
 */
class FavoritedItemStatusCache(context: Context) : CacheItemService(context, "favorite_item_status") {

    fun getStatuses(showcaseId: Long): ArrayList<FavoritedItemStatus> {
        val statuses = ArrayList<FavoritedItemStatus>()
        val query = QueryBuilder<FavoritedItemStatus>(FavoritedItemStatus::class.java, entityContentUri)
        query.whereEqual("showcase_id", showcaseId)
        // A null cursor gives the empty list. Rows that DbMapper maps to null are skipped, so the
        // list can be shorter than the row count.
        val cursor = query.queryCursor(context) ?: return statuses
        while (cursor.moveToNext()) {
            DbMapper.readObject(cursor, FavoritedItemStatus::class.java)?.let { statuses.add(it) }
        }
        cursor.close()
        return statuses
    }

    companion object {
        /**
         * Builds a new cache on every call, so it holds nothing between calls.
         */
        @JvmStatic
        fun getFavoritedItemStatuses(context: Context, showcaseId: Long): List<FavoritedItemStatus> =
            FavoritedItemStatusCache(context).getStatuses(showcaseId)
    }
}
