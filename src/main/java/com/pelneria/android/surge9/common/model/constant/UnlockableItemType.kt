/*
 * Maps each unlockable content kind to its stored text key and back, with Unknown for anything
 * that does not match.
 */
package com.pelneria.android.surge9.common.model.constant

/** Kind of content that can be locked and unlocked; [value] is its stored text key. */
enum class UnlockableItemType(val value: String?) {
    Unknown(null),
    Quiz("quizKey"),
    Course("courseKey"),
    Flashcard("flashcardDeckKey"),
    Tip("tipKey"),
    Resource("resourceKey"),
    Primer("primerKey"),
    Checklist("checklistKey"),
    Journey("journey"),
    JourneyStep("journeyStep"),
    AdaptiveJourneyProfiler("adaptiveJourneyProfiler");

    /** Parses the stored text key back to the type. */
    class Parser {
        /**
         * Unknown's null key is skipped, so null or an unmatched text gives Unknown, while
         * "quizKey" gives Quiz.
         */
        fun fromValue(value: String?): UnlockableItemType = values().firstOrNull { it.value != null && it.value == value } ?: Unknown
    }

    companion object {
        /**
         * Exposed to Java as a static field.
         */
        @JvmField
        val parser = Parser()

        fun fromString(value: String?): UnlockableItemType = parser.fromValue(value)
    }
}
