/*
 * Syncs unlocked-item records for the RetrieveAllUnlockedItems event into
 * precondition_item_unlocked, keyed by item id. After each successful insert of a new row, it
 * sends a local broadcast chosen by the item's type, so listeners learn that a quiz, course,
 * flashcard deck, primer or checklist was unlocked.
 */
package app.cache.service

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.example.android.app.propertymanager.model.LearningRecord
import model.event.EventType
import com.pelneria.android.surge9.common.model.constant.UnlockableItemType
import com.pelneria.android.surge9.propertymanager.model.entity.PreconditionItemUnlockedStatus
import data.query.WhereClause

class UnlockedItemService(context: Context) : SyncablePropertyItemService<PreconditionItemUnlockedStatus>(
        context,
        PreconditionItemUnlockedStatus::class.java,
        "precondition_item_unlocked",
        EventType.RetrieveAllUnlockedItems
) {

    /**
     * Each action is the class name plus a fixed suffix, and receivers must register for these
     * exact strings.
     */
    companion object ActionNames {
        val quizAction: String = UnlockedItemService::class.java.name + ".ACTION_QUIZ_UNLOCKED_NOTIFY"

        val courseAction: String = UnlockedItemService::class.java.name + ".ACTION_COURSE_UNLOCKED_NOTIFY"

        val primerAction: String = UnlockedItemService::class.java.name + ".ACTION_PRIMER_UNLOCKED_NOTIFY"

        val flashcardAction: String = UnlockedItemService::class.java.name + ".ACTION_FLASHCARD_DECK_UNLOCKED_NOTIFY"

        val checklistAction: String = UnlockedItemService::class.java.name + ".ACTION_CHECKLIST_UNLOCKED_NOTIFY"
    }

    /**
     * The super call runs first, so the base handling of the new row finishes before any
     * broadcast.
     */
    override fun onInsertIfNonExistentSuccess(unlockedItemStatus: PreconditionItemUnlockedStatus) {
        super.onInsertIfNonExistentSuccess(unlockedItemStatus)

        var action: String? = null
        val itemType = unlockedItemStatus.itemType
        // A null type, or a type other than the five listed, leaves action null, and nothing is
        // sent.
        itemType?.let {
            when (itemType) {
                UnlockableItemType.Quiz -> action = quizAction
                UnlockableItemType.Course -> action = courseAction
                UnlockableItemType.Flashcard -> action = flashcardAction
                UnlockableItemType.Primer -> action = primerAction
                UnlockableItemType.Checklist -> action = checklistAction
                else -> {
                }
            }
        }
        if (action != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(action))
        }
    }


    override fun toEntity(propertyItem: LearningRecord): PreconditionItemUnlockedStatus {
        return PreconditionItemUnlockedStatus(propertyItem)
    }

    override fun buildUniqueKeyQuery(vararg uniqueKeys: Long): WhereClause {
        val where: WhereClause = WhereClause()
        where.andEquals("item_id", uniqueKeys[0])
        return where
    }

    /**
     * Accepts a record only when its value is null or empty, per TextUtils.isEmpty; any record
     * whose value holds text is treated as invalid.
     */
    override fun isItemValid(propertyItem: LearningRecord): Boolean {
        return TextUtils.isEmpty(propertyItem.value)
    }
}
