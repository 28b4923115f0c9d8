/*
 * Keeps per-user inactivity schedules for showcases in one JSON object under the
 * "inactivitySchedules" app setting, and drives InactivityScheduleTaskService jobs from them. A
 * showcase takes part only when its stored JSON parses and its inactivity period is non-null, and
 * hasClassification, matchesSchedule and getNextTriggerTime each check this through loadShowcase.
 * Every write reads the whole object through getSchedules, replaces one entry and stores the
 * object again in saveSchedule. The current user comes from the "userProfile" setting through
 * getUserId, which gives -1 when none is stored. Scheduling first hands a job to the task service
 * and then records its trigger time and stage.
 */
package app.schedule

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.pelneria.android.surge9.app.service.job.InactivityScheduleTaskService
import com.pelneria.android.surge9.content.model.InactivitySchedule
import app.activity.mapping.AppSettings
import app.course.model.Showcase
import app.db.mapping.JsonMapper
import file.provider.FileProviderHelper
import org.json.JSONException
import org.json.JSONObject

object InactivityScheduleUtils {

    @JvmField
    val TAG: String = InactivityScheduleUtils::class.java.simpleName

    @JvmStatic
    fun cancelSchedule(context: Context, showcaseId: Long) {
        // Showcases without an inactivity period have no job or schedule to cancel, so nothing
        // happens for them.
        if (hasClassification(context, showcaseId)) {
            val userId = getUserId(context)

            // Call task service to cancel inactivity schedule
            val taskService = InactivityScheduleTaskService.Companion
            taskService.cancelInactivityJob(context, userId, showcaseId)

            // Disable schedule
            try {
                // The job is cancelled first. A JSONException while disabling is only logged, so
                // the cancellation stands even if the stored record keeps its old stage.
                disableSchedule(context, showcaseId)
            } catch (ex: JSONException) {
                Log.e(TAG, "Unable to disable inactivity schedule", ex)
            }
        }
    }

    @JvmStatic
    fun disableSchedule(context: Context, showcaseId: Long) {
        val schedule = getSchedule(context, showcaseId)
        if (schedule != null) {
            // A trigger time of -1 and a stage of 0 mark the record as idle, and matchesSchedule
            // rejects stage 0. When no record exists, none is created.
            schedule.triggerTime = -1
            schedule.stage = 0
            saveSchedule(context, schedule)
        }
    }

    @JvmStatic
    fun createSchedule(context: Context, showcaseId: Long) {
        try {
            // Retrieve current user id
            val userId = getUserId(context)

            // Create a schedule and set trigger time to negative 1
            val schedule = InactivitySchedule()
            schedule.showcaseId = showcaseId
            schedule.userId = userId
            schedule.triggerTime = -1
            schedule.stage = 0
            // The new record starts idle, like a disabled one, and replaces any entry already
            // stored under its key. A JSONException is swallowed and nothing is saved.
            saveSchedule(context.applicationContext, schedule)
        } catch (ex: JSONException) {
            // Ignore error
        }
    }

    @JvmStatic
    fun hasClassification(context: Context, showcaseId: Long): Boolean {
        val showcase = loadShowcase(context, showcaseId)
        if (showcase != null) {
            val classification = showcase.getInactivity()
            // Only a non-null period counts. A missing or unparsable showcase also gives false.
            return classification.period != null
        }
        return false
    }

    @JvmStatic
    fun getSchedule(context: Context, showcaseId: Long): InactivitySchedule? {
        // The record is looked up under the current user's key, so another user's record for the
        // same showcase is not returned. An absent key gives null.
        val scheduleKey = buildScheduleKey(context, showcaseId)
        val scheduleObject = getSchedules(context)
        val scheduleData = JsonMapper.getObjectOrNull(scheduleObject, scheduleKey) as JSONObject?
        return if (scheduleData != null) {
            JsonMapper.parseObject(scheduleData, InactivitySchedule::class.java)
        } else {
            null
        }
    }

    @JvmStatic
    fun loadShowcase(context: Context, showcaseId: Long): Showcase? {
        try {
            val jsonData =
                FileProviderHelper.getShowcaseJSONData(context, showcaseId, false)
            // Null or empty JSON text skips parsing. A parse failure is logged. Both cases return
            // null.
            if (!TextUtils.isEmpty(jsonData)) {
                val jsonObj = JSONObject(jsonData)
                return JsonMapper.parseObject(jsonObj, Showcase::class.java)
            }
        } catch (ex: JSONException) {
            Log.e(TAG, "Unable to load showcase JSON data", ex)
        }
        return null
    }

    fun saveSchedule(context: Context, schedule: InactivitySchedule) {
        val settings = AppSettings(context)
        val scheduleObject = getSchedules(context)
        val showcaseKey = schedule.key

        // Update schedule object and save it to settings
        if (scheduleObject.has(showcaseKey)) {
            scheduleObject.remove(showcaseKey)
        }
        scheduleObject.put(
            showcaseKey,
            JsonMapper.toJsonObject(schedule, InactivitySchedule::class.java)
        )
        settings.edit()
            .putJson("inactivitySchedules", scheduleObject)
            .apply()
    }

    fun getSchedules(context: Context): JSONObject {
        val settings = AppSettings(context)
        // When nothing is stored yet, an empty object is returned, so callers never handle null.
        return settings.getJsonObject("inactivitySchedules") ?: JSONObject()
    }

    @JvmStatic
    fun matchesSchedule(context: Context, userId: Long, showcaseId: Long, stage: Int): Boolean {
        val showcase = loadShowcase(context, showcaseId)
        if (showcase != null) {
            // Ensure expected inactivity data is available
            val classification = showcase.getInactivity()
            if (classification.period != null) {
                // Ensure user id matches current user
                return userId == getUserId(context) && (stage in 1..3)
            }
        }
        return false
    }

    fun getNextTriggerTime(context: Context, showcaseId: Long): Long {
        val showcase = loadShowcase(context, showcaseId)
        if (showcase != null) {
            // Determine the number of days till next trigger
            val classification = showcase.getInactivity()
            val days = classification.period!!

            // Add milliseconds range in number of days to get the next trigger time
            return System.currentTimeMillis() + (86_400_000L * days) // Per Day is 86,400,000 ms
        }
        return -1
    }

    fun buildScheduleKey(context: Context, showcaseId: Long): String {
        val userId = getUserId(context)
        // For example, showcase 42 with user 7 gives "42-7". With no stored user the key becomes
        // "42--1".
        return "$showcaseId-$userId"
    }

    fun scheduleInactivity(context: Context, showcaseId: Long, triggerTime: Long, stage: Int) {
        // Call task service to schedule inactivity stage notification
        val taskService = InactivityScheduleTaskService.Companion
        // The job is scheduled before the record is saved. A failure of any kind while saving is
        // only logged and leaves the job in place.
        taskService.scheduleInactivityJob(context, getUserId(context), showcaseId, triggerTime, stage)

        // Save schedule for next check
        try {
            var schedule = getSchedule(context, showcaseId)
            if (schedule == null) {
                // A new schedule here gets its showcase and user id set before it is saved.
                schedule = InactivitySchedule()
                schedule.showcaseId = showcaseId
                schedule.userId = getUserId(context)
            }
            schedule.triggerTime = triggerTime
            schedule.stage = stage
            saveSchedule(context, schedule)
        } catch (ex: Exception) {
            // Ignore error
            Log.e(TAG, "Unable to save inactivity schedule", ex)
        }
    }

    fun getUserId(context: Context): Long {
        return try {
            val settings = AppSettings(context)
            // Without a "userProfile" entry the id is -1. A JSONException, such as a profile that
            // has no "id", also gives -1.
            if (settings.preferences.contains("userProfile")) {
                val userObject = settings.getJsonObject("userProfile")
                userObject!!.getLong("id")
            } else {
                -1 // Return invalid user id
            }
        } catch (ex: JSONException) {
            Log.e(TAG, "Invalid user json data", ex)
            -1 // Return invalid user id
        }
    }
}
