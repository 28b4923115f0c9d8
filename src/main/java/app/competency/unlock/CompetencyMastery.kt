/*
 * Wraps a preferences store named "CompetencyMastery-" plus the given id.
 */
package app.competency.unlock

import android.content.Context
import app.data.PreferencesWrapper

class CompetencyMastery(context: Context, id: Long) :
    PreferencesWrapper(context, "CompetencyMastery-$id")
