/*
 * Each method adds a value below BLOCK to its kind's base times BLOCK. Most build that value with
 * code. The two-action kind first doubles it and adds the view flag, and the lock-date kind
 * multiplies it by ten and adds the type's ordinal; both then take the result modulo BLOCK.
 * Example: showcaseId 0 and quizId 1 give 300000003 for view and 300000002 for dismiss. Example:
 * showcaseId 1, pk 2 and ordinal 3 give 400655383. Timestamp codes repeat every 100000000 seconds,
 * a little over three years.
 */
package app.home

import com.pelneria.android.surge9.common.model.constant.UnlockableItemType

/**
 * Request codes of notifications and ids of scheduled jobs. Each kind has its own block of one
 * hundred million, from 100000000 on, so no id meets another kind's nor the ids 0-6 that the
 * JobIntentServices and the periodic job use.
 */
object NotificationIds {
    /**
     * Width of each kind's block: kind 4, for example, covers 400000000 to 499999999.
     */
    private const val BLOCK = 100000000

    /**
     * The low 10 bits of high go above the low 16 bits of low, giving a value under 2^26 that
     * stays inside the block. Example: showcaseId 5 and quizId 7 give (5 shl 16) or 7 = 327687, so
     * a kind-1 code is 100327687.
     */
    private fun code(base: Int, high: Long, low: Long): Int =
        base * BLOCK + ((((high and 0x3ffL) shl 16) or (low and 0xffffL)) % BLOCK).toInt()

    /** Practice reminder of a quiz. */
    fun createRequestCodeBase1(showcaseId: Long, quizId: Long): Int = code(1, showcaseId, quizId)

    /** Home messages: one per second, so they stack. */
    fun createTimestampRequestCode2(): Int = 2 * BLOCK + ((System.currentTimeMillis() / 1000) % BLOCK).toInt()

    /** The two actions of a practice reminder: view (true) or dismiss (false). */
    fun createRequestCodeBase3(showcaseId: Long, quizId: Long, view: Boolean): Int =
        3 * BLOCK + ((code(0, showcaseId, quizId) * 2L + (if (view) 1 else 0)) % BLOCK).toInt()

    /** Lock date of an item; the item type is part of it, as ids of different types may meet. */
    fun createUnlockableItemRequestCode(showcaseId: Long, pk: Long, unlockableType: UnlockableItemType): Int =
        4 * BLOCK + ((code(0, showcaseId, pk) * 10L + unlockableType.ordinal % 10) % BLOCK).toInt()

    /** Tip of a showcase. */
    fun createRequestCodeBase6(showcaseId: Long, tipId: Long): Int = code(6, showcaseId, tipId)

    /** Inactivity reminder of a user in a showcase. */
    fun createRequestCodeBase7(userId: Long, showcaseId: Long): Int = code(7, userId, showcaseId)

    /** One per showcase (or per link host). */
    fun createRequestCodeBase8(id: Long): Int = 8 * BLOCK + (id % BLOCK).toInt()
}
