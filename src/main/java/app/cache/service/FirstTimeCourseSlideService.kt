/*
 * Turns synced FirstTimeViewCourseSlide items into course-slide viewed rows and lists the viewed
 * page ids of a course within a showcase. It provides the entity conversion and unique-key filter
 * required by the syncable base class.
 */
package app.cache.service

import android.content.Context
import com.example.android.app.propertymanager.model.LearningRecord as PropertyItem
import com.pelneria.android.surge9.propertymanager.model.entity.FirstTimeCourseSlideViewedStatus
import model.event.EventType
import data.query.QueryBuilder
import data.query.WhereClause as SQLWhereBuilder

internal class FirstTimeCourseSlideService(context: Context)
    : SyncablePropertyItemService<FirstTimeCourseSlideViewedStatus>(context,
        FirstTimeCourseSlideViewedStatus::class.java, "first_time_course_slide_viewed", EventType.FirstTimeViewCourseSlide) {

    override fun toEntity(propertyItem: PropertyItem): FirstTimeCourseSlideViewedStatus {
        return FirstTimeCourseSlideViewedStatus(propertyItem)
    }

    /**
     * Keys must come as page id then course id; fewer than two throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun buildUniqueKeyQuery(vararg uniqueKeys: Long): SQLWhereBuilder {
        val whereClause = SQLWhereBuilder()
        whereClause.andEquals("page_id", uniqueKeys[0])
        whereClause.andEquals("course_id", uniqueKeys[1])
        return whereClause
    }

    fun getViewedPageIds(showcaseId: Long, courseId: Long): List<Int> {
        val qb = QueryBuilder(FirstTimeCourseSlideViewedStatus::class.java, entityContentUri)
        qb.setProjection("page_id")
        qb.whereEqual("showcase_id", showcaseId)
        qb.whereEqual("course_id", courseId)

        // Only the page_id column is read, and a null result becomes an empty list.
        val ids = qb.queryAs(context, Int::class.javaPrimitiveType)
        return ids ?: ArrayList()
    }
}
