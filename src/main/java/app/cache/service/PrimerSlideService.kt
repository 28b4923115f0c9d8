/*
 * Syncs viewed primer slide records for the ViewPrimerSlide event into primer_slides_viewed,
 * turning each LearningRecord into a PrimerSlideViewedStatus.
 */
package app.cache.service

import android.content.Context
import com.example.android.app.propertymanager.model.LearningRecord
import model.event.EventType
import com.pelneria.android.surge9.propertymanager.model.entity.PrimerSlideViewedStatus
import data.query.WhereClause

class PrimerSlideService(context: Context) : SyncablePropertyItemService<PrimerSlideViewedStatus>(
        context,
        PrimerSlideViewedStatus::class.java,
        "primer_slides_viewed",
        EventType.ViewPrimerSlide
) {
    override fun toEntity(propertyItem: LearningRecord): PrimerSlideViewedStatus {
        return PrimerSlideViewedStatus(propertyItem)
    }

    /**
     * Matches rows on page_id from the first key only; an empty key list throws.
     */
    override fun buildUniqueKeyQuery(vararg uniqueKeys: Long): WhereClause {
        val where: WhereClause = WhereClause()
        where.andEquals("page_id", uniqueKeys[0])
        return where
    }
}
