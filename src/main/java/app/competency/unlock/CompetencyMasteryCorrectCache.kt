/*
 * Wraps a separate preferences store named "CompetencyMasteryCorrect-" plus the id.
 */
package app.competency.unlock

import android.content.Context
import app.data.PreferencesWrapper

class CompetencyMasteryCorrectCache(context: Context, id: Long) :
    PreferencesWrapper(context, "CompetencyMasteryCorrect-$id")
