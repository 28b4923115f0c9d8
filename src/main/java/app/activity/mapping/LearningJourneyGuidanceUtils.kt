/*
 * Removes one showcase's entry from the stored guidance object and writes the object back, while
 * the companion's check accepts every case.
 */
package app.activity.mapping

import android.content.Context
import app.data.PreferencesWrapper

/**
 * The learning journey guidance flags, one per showcase id, kept as one JSON object in their own
 * preferences file.
 */
class LearningJourneyGuidanceUtils(private val context: Context) {

    class LearningJourneyGuidances(context: Context) : PreferencesWrapper(context, "LearningJourneyGuidances")

    fun removeDataForShowcase(showcaseId: Long) {
        val preferences = LearningJourneyGuidances(context)
        /**
         * With no stored object there is nothing to remove, and nothing is written.
         */
        val guidances = preferences.getJsonObject(KEY) ?: return
        /**
         * Entries are keyed by the decimal id, so showcase 42 removes "42". An absent key still
         * leads to a rewrite of the unchanged object.
         */
        guidances.remove(showcaseId.toString())
        preferences.edit().putJson(KEY, guidances).apply()
    }

    companion object {
        private const val KEY = "learningJourneyGuidance"

        // Nothing in the tree gives this check an input, so the journey is always allowed here.
        fun isAppropriateToShowJourney() = true
    }
}
