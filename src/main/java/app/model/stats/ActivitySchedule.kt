/*
 * Holds one practice's reminder schedule as a JSON-annotated bean and derives from its two ids the
 * key that identifies it both in the settings map and in the scheduled reminder job.
 */
package app.model.stats

import com.drarerio.android.serialize.annotation.JSONProperty
import java.util.Date

/**
 * A practice's reminders ("quizSchedules" in the settings, keyed by showcase and quiz): on the
 * chosen days of the week (Calendar.DAY_OF_WEEK values), at one time of day, for a number of
 * weeks (frequency) up to the end date.
 */
class ActivitySchedule {
    @field:JSONProperty @JvmField var showcaseId: Long = 0
    @field:JSONProperty @JvmField var quizId: Long = 0
    @field:JSONProperty @JvmField var userId: Long = 0
    @field:JSONProperty @JvmField var enabled: Boolean? = null
    @field:JSONProperty @JvmField var daysOfWeek: ArrayList<Int>? = null
    @field:JSONProperty @JvmField var frequency: Int = 0
    @field:JSONProperty @JvmField var hourOfDay: Int = 0
    @field:JSONProperty @JvmField var minute: Int = 0
    @field:JSONProperty @JvmField var endDate: Date? = null

    /** The settings key, also the id the reminder job carries. */
    val key: String get() = buildKey(showcaseId, quizId)
    val id: String get() = key

    companion object {
        /**
         * Joins the two ids with a hyphen, so showcase 12 and quiz 7 give "12-7"; the same pair
         * always yields the same key, and key and id never differ.
         */
        fun buildKey(showcaseId: Long, quizId: Long): String = "$showcaseId-$quizId"
    }
}
