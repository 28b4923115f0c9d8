/*
 * Keeps promoted answers per coaching session as a locally cached table and reads the most recent
 * answer text back. The constructor ties the table name and the PromotedAnswers event type to the
 * shared syncable base, and toEntity and buildUniqueKeyQuery supply its entity conversion and row
 * matching.
 */
package app.cache.service

import android.content.Context
import com.example.android.app.propertymanager.model.LearningRecord
import model.event.EventType
import app.cache.learning.showcase.ShowcaseKeyed
import data.query.QueryBuilder
import data.query.WhereClause
import com.pelneria.android.surge9.propertymanager.model.entity.PromotedAnswers

internal class PromotedAnswersTable(context: Context) : SyncablePropertyItemService<PromotedAnswers>(
    context,
    PromotedAnswers::class.java,
    "promoted_answers", EventType.PromotedAnswers) {

    override fun toEntity(propertyItem: LearningRecord): PromotedAnswers {
        return PromotedAnswers(propertyItem)
    }

    /**
     * Only the first key counts, so a record is matched on coaching_session_id alone and any
     * further keys are ignored.
     */
    override fun buildUniqueKeyQuery(vararg uniqueKeys: Long): WhereClause {
        return WhereClause().andEquals("coaching_session_id", uniqueKeys[0])
    }

    public fun getLatestAnswers(showcaseId: Long, coachingSessionId: Long):String {
        val query: QueryBuilder<PromotedAnswers> = QueryBuilder(
            PromotedAnswers::class.java,
            entityContentUri
        )

        // Build projection
        query.projection = arrayOf("promoted_observation_answers")
        query.columnsCache = null

        // Build where
        query.where = null
        query.whereEqual("showcase_id", showcaseId)
        query.whereEqual("coaching_session_id", coachingSessionId)

        query.clearOrder()
        // Sorting newest created_date first, with LIMIT 1 carried in the same order term, makes
        // queryFirst see the latest matching row.
        query.orderBy.add("created_date DESC LIMIT 1")

        val answers: PromotedAnswers? = query.queryFirst(context)

        // With no matching row or a null column, the caller gets "[]" (empty JSON array text)
        // rather than null.
        return answers?.promotedObservationAnswers ?: "[]"
    }
}
