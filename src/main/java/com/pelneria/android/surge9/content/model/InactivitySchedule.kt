/*
 * JSON model of one inactivity reminder for a showcase and a user. Its key joins the two ids with
 * a hyphen, so showcase 7 and user 12 give "7-12".
 */
package com.pelneria.android.surge9.content.model

import com.drarerio.android.serialize.annotation.JSONProperty

/**
 * A showcase's inactivity reminder for one user ("inactivitySchedules" in the settings, keyed by
 * showcase and user): when the next reminder fires and which stage (1..3) it is; a trigger time
 * of -1 with stage 0 means no reminder is pending.
 */
class InactivitySchedule {
    @field:JSONProperty @JvmField var showcaseId: Long = 0
    @field:JSONProperty @JvmField var userId: Long = 0
    @field:JSONProperty @JvmField var triggerTime: Long = 0
    @field:JSONProperty @JvmField var stage: Int = 0

    /** The settings key, in the same showcase-user form as InactivityScheduleUtils.buildScheduleKey. */
    val key: String get() = "$showcaseId-$userId"
}
