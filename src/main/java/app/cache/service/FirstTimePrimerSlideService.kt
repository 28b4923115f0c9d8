/*
 * Turns synced FirstTimeViewPrimerSlide items into primer-slide viewed rows and lists the viewed
 * page ids of a primer within a showcase. It provides the entity conversion and unique-key filter
 * required by the syncable base class.
 */
package app.cache.service

import android.content.Context
import com.example.android.app.propertymanager.model.LearningRecord as PropertyItem
import com.pelneria.android.surge9.propertymanager.model.entity.FirstTimePrimerSlideViewedStatus
import model.event.EventType
import data.query.QueryBuilder
import data.query.WhereClause as SQLWhereBuilder

internal class FirstTimePrimerSlideService(context: Context) : SyncablePropertyItemService<FirstTimePrimerSlideViewedStatus>(context,
        FirstTimePrimerSlideViewedStatus::class.java, "first_time_primer_slide_viewed", EventType.FirstTimeViewPrimerSlide) {

    override fun toEntity(propertyItem: PropertyItem): FirstTimePrimerSlideViewedStatus {
        return FirstTimePrimerSlideViewedStatus(propertyItem)
    }

    /**
     * Keys must come as page id then primer id; fewer than two throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun buildUniqueKeyQuery(vararg uniqueKeys: Long): SQLWhereBuilder {
        val whereClause = SQLWhereBuilder()
        whereClause.andEquals("page_id", uniqueKeys[0])
        whereClause.andEquals("primer_id", uniqueKeys[1])
        return whereClause
    }

    fun getViewedPageIds(showcaseId: Long, primerId: Long): List<Int> {
        val qb = QueryBuilder(FirstTimePrimerSlideViewedStatus::class.java, entityContentUri)
        qb.setProjection("page_id")
        qb.whereEqual("showcase_id", showcaseId)
        qb.whereEqual("primer_id", primerId)

        // Only the page_id column is read, and a null result becomes an empty list.
        val pageIds = qb.queryAs(context, Int::class.javaPrimitiveType)
        return pageIds ?: java.util.ArrayList()
    }
}
