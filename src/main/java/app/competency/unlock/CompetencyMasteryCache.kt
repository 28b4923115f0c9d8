package app.competency.unlock

import android.content.Context
import app.data.PreferencesWrapper

/**
 * Mastery status ordinal per competency id, one preferences file per showcase id.
 */
class CompetencyMasteryCache(context: Context, id: Long) :
    PreferencesWrapper(context, "CompetencyMastery-$id")
