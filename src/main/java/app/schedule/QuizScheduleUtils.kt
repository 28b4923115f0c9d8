package app.schedule

import android.content.Context
import app.activity.mapping.AppSettings
import app.db.mapping.JsonMapper
import app.actions.ShowcaseStore
import app.model.stats.ActivitySchedule
import net.rentarex.CollectionUtils
import org.json.JSONObject
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

object QuizScheduleUtils {

    @JvmStatic
    fun removeQuizSchedule(context: Context, key: String?) {
        if (key != null) {
            val settings = AppSettings(context)
            val quizSchedules = settings.getJsonObject("quizSchedules")

            if (quizSchedules != null && quizSchedules.has(key)) {
                quizSchedules.remove(key)

                // Save quiz schedules to app settings
                settings.edit().putJson("quizSchedules", quizSchedules).apply()
            }
        }
    }

    /**
     * Generate a list of dates from start date to end date of the schedule based on the days of the week(s) selected.
     */
    @JvmStatic
    fun getScheduledDates(schedule: ActivitySchedule): ArrayList<Date> {
        val datesList = ArrayList<Date>()
        // A null enabled flag throws here.
        val scheduleEnabled = schedule.enabled!!

        // Ensure schedule is enabled and day(s) of week is available
        if (scheduleEnabled && !CollectionUtils.isEmpty(schedule.daysOfWeek) && schedule.frequency > 0) {
            // Make a replica of days of week, so original data will not be affected
            @Suppress("UNCHECKED_CAST")
            val daysOfWeek = schedule.daysOfWeek?.clone() as ArrayList<Int>

            // Sort the days of week
            CollectionUtils.sort(daysOfWeek)

            // Retrieve the user time of day
            val hourOfDay = schedule.hourOfDay
            val minute = schedule.minute

            // Generate a calendar for start date and time
            val startCal = Calendar.getInstance(Locale.ENGLISH)
            startCal.set(Calendar.SECOND, 0)
            startCal.set(Calendar.MILLISECOND, 0)
            // The start is today at the scheduled hour and minute with seconds cleared, so times
            // compare at minute precision.
            startCal.set(Calendar.HOUR_OF_DAY, hourOfDay)
            startCal.set(Calendar.MINUTE, minute)

            // Check if start date + time is before current date + time
            val curCal = Calendar.getInstance(Locale.ENGLISH)
            curCal.set(Calendar.SECOND, 0)
            curCal.set(Calendar.MILLISECOND, 0)
            // The current time gets one extra second, so a start exactly equal to this minute
            // counts as already passed.
            curCal.add(Calendar.SECOND, 1)

            // Generate calendar for end date
            val endCal = Calendar.getInstance(Locale.ENGLISH)
            endCal.time = schedule.endDate

            // Start to loop from start date until end date
            if (!curCal.before(startCal)) {
                // Advance the start date if current date + time is already passed today
                startCal.add(Calendar.DAY_OF_MONTH, 1)
            }
            // The end date is inclusive: a slot equal to endCal is still added.
            while (!startCal.after(endCal)) {
                // Check if day of week is scheduled
                val dayValue = startCal.get(Calendar.DAY_OF_WEEK)
                // Days use Calendar.DAY_OF_WEEK values, where Sunday is 1 and Saturday is 7.
                if (daysOfWeek.contains(dayValue)) {
                    datesList.add(startCal.time)
                }
                startCal.add(Calendar.DAY_OF_MONTH, 1)
            }
        }
        return datesList
    }

    @JvmStatic
    fun saveQuizSchedule(context: Context, schedule: ActivitySchedule) {
        val settings = AppSettings(context)

        // Retrieve quiz schedules from app settings
        val mSettings = AppSettings(context)
        var quizSchedules = mSettings.getJsonObject("quizSchedules")
        if (quizSchedules == null) {
            // Create a new quiz schedules if it does not exist yet
            quizSchedules = JSONObject()
        }

        // Retrieve schedule
        val key = schedule.key

        // Check if schedule already exists
        if (quizSchedules.has(key)) {
            // Removing first makes the put a full replacement of any earlier schedule under the
            // same key.
            quizSchedules.remove(key)
        }

        // Save new schedule
        quizSchedules.put(key, JsonMapper.toJsonObject(schedule, ActivitySchedule::class.java))

        // Save quiz schedules to app settings
        settings.edit().putJson("quizSchedules", quizSchedules).apply()
    }

    @JvmStatic
    fun getQuizSchedules(context: Context): ArrayList<ActivitySchedule> {
        val activitySchedules = ArrayList<ActivitySchedule>()

        // Retrieve quiz schedules from app settings
        val settings = AppSettings(context)
        var quizSchedules = settings.getJsonObject("quizSchedules")
        if (quizSchedules == null) {
            // Create a new quiz schedules if it does not exist yet
            quizSchedules = JSONObject()
        }

        // Retrieve the JSON names that contains the schedule key
        val scheduleNames = quizSchedules.names()

        // Loop through schedule keys and add them to data source
        if (scheduleNames != null) {
            val namesLength = scheduleNames.length()

            for (nameIndex in 0 until namesLength) {
                val scheduleKey = scheduleNames.getString(nameIndex)
                // Every entry must be a JSON object; a non-object value throws JSONException
                // rather than being skipped.
                val scheduleJson = quizSchedules.getJSONObject(scheduleKey)
                if (scheduleJson != null) {
                    activitySchedules.add(
                        JsonMapper.parseObject(
                            scheduleJson,
                            ActivitySchedule::class.java
                        )
                    )
                }
            }
        }
        return activitySchedules
    }

    @JvmStatic
    fun markPopupDismissed(quizId: Long, context: Context) {
        // Retrieve dismissal popup container
        val settings = AppSettings(context)
        var dismissObject = settings.getJsonObject("dismissSchedulePopup")
        if (dismissObject == null) {
            // Initialize dismissal popup container
            dismissObject = JSONObject()
        }

        // Add to dismissal popup container
        val mSettings = AppSettings(context)
        val showcaseService: ShowcaseStore? =
            ShowcaseStore.Companion.getShowcaseStore(context)
        if (showcaseService != null) {
            // Dismissals are keyed by showcase and quiz, e.g. showcase 12 and quiz 40 give
            // "12-40"; without a store nothing is recorded.
            val quizPair = showcaseService.showcaseId.toString() + "-" + quizId

            // Save shown container json object
            dismissObject.put(quizPair, true)
            mSettings.edit().putJson("dismissSchedulePopup", dismissObject).apply()
        }
    }

    @JvmStatic
    fun getQuizSchedule(context: Context, showcaseId: Long, stageId: Long): ActivitySchedule? {
        val scheduleKey = ActivitySchedule.Companion.buildKey(showcaseId, stageId)

        // Retrieve schedules from app settings
        val settings = AppSettings(context)
        val schedulesObject = settings.getJsonObject("quizSchedules") ?: JSONObject()

        // Check if schedule exists
        val activityScheduleJson =
            JsonMapper.getObjectOrNull(schedulesObject, scheduleKey) as JSONObject?

        // Return scheduled activity
        return if (activityScheduleJson != null) {
            JsonMapper.parseObject(activityScheduleJson, ActivitySchedule::class.java)
        } else {
            null
        }
    }

    @JvmStatic
    fun getNextDate(schedule: ActivitySchedule): Date? {
        // Dates already start after the current minute, so this mainly guards against time passing
        // while the list is built.
        val scheduledDates = QuizScheduleUtils.getScheduledDates(schedule)
        val curDate = Date()
        for (date in scheduledDates) {
            if (date.after(curDate)) {
                return date
            }
        }
        return null
    }

    /**
     * Check if quiz schedule popup is dismissed.
     */
    @JvmStatic
    fun isPopupDismissed(quizId: Long, context: Context): Boolean {
        val settings = AppSettings(context)

        // Retrieve dismissal popup container
        var dismissObject = settings.getJsonObject("dismissSchedulePopup")
        if (dismissObject == null) {
            // Initialize shown container
            dismissObject = JSONObject()
        }

        // Construct shown key
        val showcaseService: ShowcaseStore? =
            ShowcaseStore.Companion.getShowcaseStore(context)
        if (showcaseService != null) {
            val quizPair = showcaseService.showcaseId.toString() + "-" + quizId

            // Check if dismissed popup key exists
            return dismissObject.has(quizPair) && dismissObject.getBoolean(quizPair)
        }
        return false
    }

}
