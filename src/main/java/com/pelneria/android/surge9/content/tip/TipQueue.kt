/*
 * JSON model of a showcase's tip queue. queuedTips holds dated tips in any order, compareTo lets
 * callers sort them by due date, and queueKey turns the showcase id into the key that getKey and
 * id share.
 */
package com.pelneria.android.surge9.content.tip

import com.drarerio.android.serialize.annotation.JSONProperty
import java.util.ArrayList
import java.util.Date

/**
 * The tips of one showcase still to be shown, each with its due date, plus the onboarding tip to
 * show first. Stored as JSON in the "TipQueues" preferences under getKey().
 */
class TipQueue(
    @JSONProperty var showcaseId: Long = 0,
    @JSONProperty var presentationDates: ArrayList<Date> = ArrayList(),
    @JSONProperty var queuedTips: ArrayList<QueuedTip> = ArrayList(),
    @JSONProperty var onboardingTipId: Long? = null
) {

    /** A tip and the date it becomes due; forced tips keep the date the tip itself names. */
    class QueuedTip(
        @JSONProperty var presentationDate: Date = Date(0),
        @JSONProperty var tipId: Long = 0,
        @JSONProperty var isForced: Boolean = false
    ) : Comparable<QueuedTip> {
        /**
         * id and dueDate are read-only aliases of tipId and presentationDate.
         */
        val id: Long get() = tipId
        val dueDate: Date get() = presentationDate

        /**
         * The earlier presentation date sorts first; tips with equal dates compare as 0.
         */
        override fun compareTo(other: QueuedTip): Int = presentationDate.compareTo(other.presentationDate)
    }

    /** The queue's id, as the tip jobs carry it: the same as its preferences key. */
    val id: String get() = getKey()

    /**
     * The same list object as queuedTips, so later changes show through.
     */
    val tips: List<QueuedTip> get() = queuedTips

    fun getKey(): String = queueKey(showcaseId)

    /** An onboarding tip is shown at once, with no date; only the first one waits in the queue. */
    fun addTipId(tipId: Long) {
        // Any later id is ignored while one is set.
        if (onboardingTipId == null) onboardingTipId = tipId
    }

    /** Drops the queued tips, so a recalculation fills the queue afresh from the tips not yet shown. */
    fun normalize() {
        queuedTips.clear()
    }

    companion object {
        /**
         * Showcase 42 gives "42tipQueue".
         */
        @JvmStatic
        fun queueKey(showcaseId: Long): String = "${showcaseId}tipQueue"
    }
}
