/*
 * Appends one time to a per-user, per-showcase, per-practice list by reading the whole stats
 * object, adding to one array and writing the whole object back.
 */
package app.activity.mapping

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

/**
 * When practice reminders fired, per user, showcase and practice ("disciplineStats" in the
 * settings, keyed "userId-showcaseId-quizId", a list of epoch milliseconds).
 */
object DisciplineStats {
    fun recordActivityStats(context: Context, userId: Long, showcaseId: Long, quizId: Long, date: Date) {
        val settings = AppSettings(context)
        val stats = settings.getJsonObject("disciplineStats") ?: JSONObject()
        val key = "$userId-$showcaseId-$quizId"
        // For example, user 5, showcase 12 and quiz 3 at time 1000 give the key "5-12-3". An
        // absent key starts a new array, an existing one gets 1000 appended, and equal times are
        // kept twice.
        stats.put(key, (stats.optJSONArray(key) ?: JSONArray()).put(date.time))
        settings.edit().putJson("disciplineStats", stats).apply()
    }
}
