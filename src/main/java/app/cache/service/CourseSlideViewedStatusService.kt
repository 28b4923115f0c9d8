/*
 * Records which course slides were viewed, turning each LearningRecord into a
 * CourseSlideViewedStatus stored under "course_slides_viewed" and tied to the ViewCourseSlide
 * event type.
 */
package app.cache.service

import android.content.Context
import com.pelneria.android.surge9.propertymanager.model.entity.CourseSlideViewedStatus
import data.query.WhereClause
import com.example.android.app.propertymanager.model.LearningRecord
import model.event.EventType

/**
 * Service that will provide access to [CourseSlideViewedStatus] in the cache.
 */
class CourseSlideViewedStatusService(context: Context) : SyncablePropertyItemService<CourseSlideViewedStatus>(context,
  CourseSlideViewedStatus::class.java, "course_slides_viewed", EventType.ViewCourseSlide) {
  override fun toEntity(propertyItem: LearningRecord): CourseSlideViewedStatus {
    return CourseSlideViewedStatus(propertyItem)
  }

  override fun buildUniqueKeyQuery(vararg uniqueKeys: Long): WhereClause {
    // Matches stored rows by page id from the first key alone, so at least one key must be passed.
    return WhereClause().andEquals("page_id", uniqueKeys[0])
  }
}
