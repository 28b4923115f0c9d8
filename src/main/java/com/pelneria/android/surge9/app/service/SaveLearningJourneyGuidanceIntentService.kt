/*
 * Stores a per-showcase guidance flag in preferences inside one JSON object under
 * learningJourneyGuidance, keyed by the showcase id as a string. createIntent packs the flag and
 * id as extras. onHandleIntent loads or creates the object, replaces that id's entry and writes
 * the whole object back with apply. For example, guidance false for showcase 12 turns
 * {"12":true,"7":true} into {"12":false,"7":true}.
 */
package com.pelneria.android.surge9.app.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import app.activity.mapping.LearningJourneyGuidanceUtils
import app.data.SafeEditor
import app.data.PreferencesWrapper
import org.json.JSONObject

/**
 * Serviço que salva nas preferências a informacao de guidance da jornada de aprendizado de uma trilha
 */
class SaveLearningJourneyGuidanceIntentService : IntentService("saveLearningJourneyGuidance") {

    companion object {

        fun createIntent(
            guidance: Boolean,
            showcaseId: Long,
            context: Context
        ): Intent {
            val intent = Intent(context, SaveLearningJourneyGuidanceIntentService::class.java)
            intent.putExtra("guidance", guidance)
            intent.putExtra("showcase_id", showcaseId)
            return intent
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent != null) {
            // Without this extra nothing is written; the true default below only applies if the
            // extra holds a non-boolean value.
            if (!intent.hasExtra("guidance")) return
            val guidance = intent.getBooleanExtra("guidance", true)

            val showcaseId = intent.getLongExtra("showcase_id", -1)
            // -1 marks a missing id, so an id of -1 is never stored.
            if (-1L == showcaseId) return
            val showcaseIdString = showcaseId.toString()

            val preferences: PreferencesWrapper = LearningJourneyGuidanceUtils.LearningJourneyGuidances(this)

            var learningJourneyGuidanceJson =
                preferences.getJsonObject("learningJourneyGuidance")
            // An absent or unreadable stored value starts a fresh object, so the first save
            // creates the preference.
            if (null == learningJourneyGuidanceJson) {
                learningJourneyGuidanceJson = JSONObject()
            }

            if (learningJourneyGuidanceJson.has(showcaseIdString)) {
                learningJourneyGuidanceJson.remove(showcaseIdString)
            }

            learningJourneyGuidanceJson.put(showcaseIdString, guidance)

            val editor: SafeEditor = preferences.edit()
            editor.putJson("learningJourneyGuidance", learningJourneyGuidanceJson)
            editor.apply()
        }

    }
}
