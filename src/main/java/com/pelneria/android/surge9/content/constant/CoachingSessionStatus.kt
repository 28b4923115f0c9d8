/*
 * Four coaching session states with their numeric codes, read back from a number with fromValue.
 */
package com.pelneria.android.surge9.content.constant

/** Status of a coaching session; the server sends it as the number "observationStatus". */
enum class CoachingSessionStatus(val value: Int) {
    NotSubmitted(0),
    Submitted(1),
    Reviewed(2),
    Acknowledged(3);

    /** True from submission on (also once reviewed or acknowledged). */
    val isSubmitted: Boolean get() = this != NotSubmitted
    /** The number sent as "observationStatus". */
    val observationStatus: Int get() = value

    companion object {
        /**
         * A number with no matching state, such as 4, gives null rather than a default.
         */
        fun fromValue(value: Int): CoachingSessionStatus? = values().firstOrNull { it.value == value }
    }
}
