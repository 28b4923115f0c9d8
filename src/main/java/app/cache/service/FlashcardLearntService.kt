/*
 * Turns synced LearnFlashcard items into flashcard learnt-status rows and lists the learnt
 * flashcard ids of a showcase. The onSyncComplete override sends ACTION_UPDATE as a local
 * broadcast, so in-process listeners can reload.
 */
package app.cache.service

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.example.android.app.propertymanager.model.LearningRecord as PropertyItem
import com.pelneria.android.surge9.propertymanager.model.entity.FlashcardLearntStatus
import model.event.EventType
import data.query.QueryBuilder
import data.query.WhereClause as SQLWhereBuilder

internal class FlashcardLearntService(context: Context)
    : SyncablePropertyItemService<FlashcardLearntStatus>(context, FlashcardLearntStatus::class.java,
        "flashcard_learnt_status", EventType.LearnFlashcard) {

    /**
     * The intent carries no extras, so receivers must query the cache again for the new state.
     */
    override fun onSyncComplete() {
        val lbm = LocalBroadcastManager.getInstance(context)

        val intent = Intent(ACTION_UPDATE)
        lbm.sendBroadcast(intent)
    }

    override fun toEntity(propertyItem: PropertyItem): FlashcardLearntStatus {
        return FlashcardLearntStatus(propertyItem)
    }

    /**
     * Rows are unique by flashcard id alone, so only the first key is read and any others are
     * ignored.
     */
    override fun buildUniqueKeyQuery(vararg uniqueKeys: Long): SQLWhereBuilder {
        val entity = SQLWhereBuilder()
        entity.andEquals("flashcard_id", uniqueKeys[0])
        return entity
    }

    /** The ids of the showcase's flashcards marked learnt. */
    fun getLearntFlashcardIds(showcaseId: Long): List<Long> {
        val query = QueryBuilder(FlashcardLearntStatus::class.java, entityContentUri)
        query.projection = arrayOf("flashcard_id")
        query.where = null
        query.whereEqual("showcase_id", showcaseId)
        query.whereEqual("learnt_status", 1)
        // A learnt_status of 1 counts as learnt; a null result gives an empty list, and null ids
        // are dropped.
        return query.queryAs(context, Long::class.javaObjectType).orEmpty().filterNotNull()
    }

    companion object {
        /**
         * The action string is prefixed with this class's full name.
         */
        val ACTION_UPDATE = FlashcardLearntService::class.java.name + ".ACTION_UPDATE_FLASHCARD_LEARN_STATUS"
    }
}
