/*
 * Three mastery states stored as the numbers 0 to 2, with Undetermined as the default.
 */
package com.pelneria.android.surge9.common.model.constant

/** Mastery state of a competency; [value] equals the ordinal under which it is stored. */
enum class MasteryClassification(val value: Int) {
    Undetermined(0),
    NotMastered(1),
    Mastered(2);

    companion object {
        /**
         * Static for Java callers.
         */
        @JvmStatic
        fun defaultStatus(): MasteryClassification = Undetermined
    }
}
