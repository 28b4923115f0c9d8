package com.pelneria.android.surge9.content.constant

/** Status of a coaching session; the server sends it as the number "observationStatus". */
enum class CoachingSessionStatus(val value: Int) {
    NotSubmitted(0),
    Submitted(1),
    Reviewed(2),
    Acknowledged(3);

    companion object {
        fun fromValue(value: Int): CoachingSessionStatus? = values().firstOrNull { it.value == value }
    }
}
