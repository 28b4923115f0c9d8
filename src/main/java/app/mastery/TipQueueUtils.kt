/*
 * Stores tip queues and shown-tip id lists per showcase in two preference stores, and rebuilds a
 * showcase's queue of dated tips. recalculateTipQueue loads or creates the queue and cancels its
 * scheduled tasks. It then sorts the active tips into onboarding, forced and scheduled groups and
 * pairs the scheduled ones with future presentation dates. Next it merges them by date with the
 * forced tips, saves the queue, schedules its tasks and refreshes reminders. Shown-tip ids come
 * from TipShownService and are copied into preferences, and tips already shown are left out of the
 * rebuilt queue. The rebuild runs under a lock on this object, so two rebuilds cannot interleave
 * their load and save steps.
 */
package app.mastery

import android.content.Context
import com.pelneria.android.surge9.app.service.job.TipScheduleTaskService
import com.pelneria.android.surge9.common.model.constant.MasteryClassification
import com.pelneria.android.surge9.content.tip.TipQueue
import com.pelneria.android.surge9.script.data.model.TipSchedule
import com.pelneria.android.surge9.util.UTCFormatsJSONDateParser
import app.competency.unlock.MasteryService
import app.course.model.Showcase
import app.course.model.Tip
import app.db.mapping.JsonMapper
import app.data.PreferencesWrapper
import app.data.SafeEditor
import app.showcase.download2.TipShownService
import r.z.v
import org.json.JSONException
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object TipQueueUtils {

    /**
     * Holds one JSON object per queue under that queue's key; readQueue turns any exception while
     * reading or parsing into null, so a missing queue and an unreadable one look the same to
     * callers.
     */
    class TipQueuesPreferences(context: Context) : PreferencesWrapper(context, "TipQueues") {
        fun readQueue(id: String): TipQueue? = try {
            JsonMapper.parseObject(getJsonObject(id), TipQueue::class.java)
        } catch (e: Exception) { null }
    }

    class TipsShownPreferences(context: Context) : PreferencesWrapper(context, "tipsShownPreferences") {
        /**
         * Builds the key from the showcase id followed by "tipsShown", so showcase 42 is stored
         * under "42tipsShown".
         */
        fun showcaseKey(showcaseId: Long): String = "${showcaseId}tipsShown"
    }

    @JvmStatic
    fun clearShowcaseTipData(context: Context, showcaseId: Long) {
        // The three removals run in order inside one try, so an exception in an early step
        // silently skips the later ones.
        try {
            val queuePrefs = TipQueuesPreferences(context)
            queuePrefs.edit { remove(TipQueue.queueKey(showcaseId)) }

            val shownPrefs = TipsShownPreferences(context)
            val key = shownPrefs.showcaseKey(showcaseId)
            shownPrefs.edit { remove(key) }

            TipShownService(context).deleteForShowcase(showcaseId)
        } catch (_: Exception) {}
    }

    @JvmStatic
    fun loadQueue(context: Context, showcaseId: Long): TipQueue? {
        return try {
            val prefs = TipQueuesPreferences(context)
            prefs.readQueue(TipQueue.queueKey(showcaseId))
        } catch (e: JSONException) { null }
    }

    @JvmStatic
    fun queueExists(context: Context, showcaseId: Long): Boolean {
        // Checks only that the key is present, so this can be true while loadQueue returns null
        // for an entry that does not parse.
        return TipQueuesPreferences(context).contains(TipQueue.queueKey(showcaseId))
    }

    fun deleteTipQueue(context: Context, showcaseId: Long) {
        try {
            val prefs = TipQueuesPreferences(context)
            prefs.edit { remove(TipQueue.queueKey(showcaseId)) }
        } catch (_: Exception) {}
    }

    fun refreshShownTipIds(context: Context, showcaseId: Long): ArrayList<Long> {
        // The service's records decide the result; a failure writing the preference copy is
        // ignored and the list is still returned, while an exception from getShownTips reaches the
        // caller.
        val result = TipShownService(context).getShownTips(showcaseId).map { it.tip.id }
        try {
            val prefs = TipsShownPreferences(context)
            val key = prefs.showcaseKey(showcaseId)
            val jsonArray = JsonMapper.toJsonArray(result)
            prefs.edit { putJsonArray(key, jsonArray) }
        } catch (_: Exception) {}
        return ArrayList(result)
    }

    fun recalculateTipQueue(context: Context, showcase: Showcase, activeTipsSummary: ActiveTipsSummary) {
        synchronized(this) {
            // A stored queue keeps its own presentation dates, and its earlier tasks are cancelled
            // before it is normalized and refilled; only a new queue takes its dates from the
            // showcase's schedule.
            val tipQueue = loadQueue(context, showcase.id)?.also {
                it.showcaseId = showcase.id
                TipScheduleTaskService.cancelTips(context, it)
                it.normalize()
            } ?: TipQueue(showcase.id, presentationDates = scheduleDates(showcase.getTipSchedule()))

            val activeTips = activeTipsSummary.tips
            val lookup = activeTipsSummary.tipsById
            val scheduledTipIds = ArrayList<Long>()
            val nonScheduledTipIds = ArrayList<Long>()
            val forcedTips = ArrayList<TipQueue.QueuedTip>()

            // On a JSONException every tip counts as unshown; the list must be mutable because
            // forced tips that are already due get added to it below.
            val tipsShownIds = try { refreshShownTipIds(context, showcase.id) } catch (_: JSONException) { ArrayList<Long>() }
            val tipSchedule = showcase.getTipSchedule()
            val orderByMastery = tipSchedule?.isOrderByMastery ?: false
            val scheduleEnabled = activeTipsSummary.scheduled

            for (tip in activeTips) {
                if (tip.id in tipsShownIds) continue

                when {
                    // Onboarding tips go straight into the queue through addTipId and never take
                    // part in the dated merge below.
                    tip.isOnboarding -> tipQueue.addTipId(tip.id)
                    tip.isForcedSchedule() -> {
                        val presentationDate = tip.presentationDate
                        if (presentationDate != null) {
                            if (presentationDate > Date()) {
                                // Keeps forcedTips sorted by date, with a new tip placed after any
                                // tip of equal date. For example, with tips at times 10 and 20, a
                                // tip at 15 lands at index 1 and a tip at 20 lands at index 2.
                                val insertIdx = forcedTips.indexOfFirst { it.presentationDate > presentationDate }
                                    .let { if (it < 0) forcedTips.size else it }
                                forcedTips.add(insertIdx, TipQueue.QueuedTip(presentationDate, tip.id, true))
                            } else {
                                // A forced tip whose date is not in the future is recorded as
                                // shown at that date instead of being queued; a forced tip with no
                                // date is dropped.
                                TipShownService(context).markShown(showcase.id, tip.id, presentationDate)
                                tipsShownIds.add(tip.id)
                            }
                        }
                    }
                    scheduleEnabled -> {
                        // Only tips for which v.a(tip.categories) holds go to mastery ordering,
                        // and only when the schedule orders by mastery; all other tips are placed
                        // without regard to mastery.
                        if (orderByMastery && v.a(tip.categories)) {
                            scheduledTipIds.add(tip.id)
                        } else {
                            nonScheduledTipIds.add(tip.id)
                        }
                    }
                }
            }

            val sortedScheduledIds = mutableListOf<Long>()
            val nowDate = Date()
            // Only future dates are used, and their count caps how many non-forced tips get a
            // slot; with none, no such tip is scheduled.
            val scheduledDates = tipQueue.presentationDates.filter { it > nowDate }
            val totalCount = scheduledDates.size

            if (totalCount > 0) {
                if (orderByMastery) {
                    val userCompetencyMap = MasteryService(context).getCompetencyMasteryStatuses(showcase.id)
                    val notMastered = ArrayList<Long>()
                    val undetermined = ArrayList<Long>()
                    val mastered = ArrayList<Long>()

                    for (tipId in scheduledTipIds) {
                        // Ids missing from the summary's lookup are dropped from scheduling.
                        val tip = lookup[tipId] ?: continue
                        val competencyList = tip.categories

                        if (competencyList != null) {
                            var isNotMastered = false
                            var isUndetermined = false

                            // a later NotMastered or Undetermined competency overrides an earlier one
                            for (compId in competencyList) {
                                when (v.a(userCompetencyMap[compId])) {
                                    MasteryClassification.NotMastered -> {
                                        isNotMastered = true
                                        isUndetermined = false
                                    }
                                    MasteryClassification.Undetermined -> {
                                        isNotMastered = false
                                        isUndetermined = true
                                    }
                                    else -> {}
                                }
                            }

                            when {
                                // For example, a tip whose competencies are classified NotMastered
                                // and then Undetermined ends up in the undetermined group.
                                isNotMastered -> notMastered.add(tipId)
                                isUndetermined -> undetermined.add(tipId)
                                else -> mastered.add(tipId)
                            }
                        } else {
                            mastered.add(tipId)
                        }
                    }

                    // The fill order is not mastered, undetermined, tips without mastery ordering,
                    // then mastered, so mastered tips get the last free dates.
                    sortedScheduledIds.addAll(notMastered)
                    sortedScheduledIds.addAll(undetermined)
                    sortedScheduledIds.addAll(nonScheduledTipIds)
                    sortedScheduledIds.addAll(mastered)
                } else {
                    sortedScheduledIds.addAll(nonScheduledTipIds)
                }
            }

            // Ids are matched to the future dates by position. With 5 dates and 7 ids, the last 2
            // ids are not queued; with 3 dates and 1 id, only the first date is used.
            val tipIdsToUse = sortedScheduledIds.take(totalCount)
            val scheduledTips = tipIdsToUse.mapIndexed { idx, id ->
                TipQueue.QueuedTip(scheduledDates[idx], id, false)
            }

            var forcedIndex = 0
            val scheduledTipsList = ArrayList(scheduledTips)
            var scheduledIndex = 0

            // merge the date-sorted forced tips with the scheduled tips
            while (forcedIndex < forcedTips.size && scheduledIndex < scheduledTipsList.size) {
                val forcedTip = forcedTips[forcedIndex]
                val scheduledTip = scheduledTipsList[scheduledIndex]

                // Uses the QueuedTip ordering; on a tie the forced tip is added first, and the two
                // loops below append whatever remains of either list.
                if (forcedTip <= scheduledTip) {
                    tipQueue.queuedTips.add(forcedTips[forcedIndex])
                    forcedIndex++
                } else {
                    tipQueue.queuedTips.add(scheduledTipsList[scheduledIndex])
                    scheduledIndex++
                }
            }
            while (forcedIndex < forcedTips.size) {
                tipQueue.queuedTips.add(forcedTips[forcedIndex])
                forcedIndex++
            }
            while (scheduledIndex < scheduledTipsList.size) {
                tipQueue.queuedTips.add(scheduledTipsList[scheduledIndex])
                scheduledIndex++
            }

            // The queue is saved first, then its tasks are scheduled, and reminders are refreshed
            // last.
            saveQueue(context, tipQueue)
            TipScheduleTaskService.scheduleTips(context, tipQueue)
            TipReminderHelper.refresh(context)
        }
    }

    fun scheduleDates(schedule: TipSchedule?): ArrayList<Date> {
        // Returns the presentation dates in ascending order for the next numberOfWeeks weeks. An
        // unscheduled or missing schedule, or a time that does not parse, gives an empty list.
        if (schedule == null || !schedule.isScheduled) return arrayListOf()
        val dateParser = UTCFormatsJSONDateParser()
        val userTime = JsonMapper.parseDateWith(dateParser, schedule.timeRoutinDate) ?: return arrayListOf()

        // Reads the hour and minute of the routine time in UTC, but calendarTime below applies
        // them in the device's default zone. A time of 09:30 UTC therefore gives dates at 09:30
        // local time.
        val utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { time = userTime }

        val calendar = Calendar.getInstance()
        val startDate = calendar.time
        calendar.add(Calendar.WEEK_OF_YEAR, schedule.numberOfWeeks)
        val endDate = calendar.time

        val calendarTime = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, utcCalendar.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, utcCalendar.get(Calendar.MINUTE))
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        // If today's slot has already passed, the first candidate moves to the same time tomorrow.
        while (calendarTime.time < startDate) {
            calendarTime.add(Calendar.DAY_OF_YEAR, 1)
        }

        val presentationDates = mutableListOf<Date>()
        while (calendarTime.time < endDate) {
            // DAY_OF_WEEK follows the Calendar constants, Sunday = 1 to Saturday = 7. With
            // scheduledDays {2, 4} and two weeks, this yields about four Monday and Wednesday
            // dates.
            if (schedule.scheduledDays.contains(calendarTime[Calendar.DAY_OF_WEEK])) {
                presentationDates.add(calendarTime.time)
            }
            calendarTime.add(Calendar.DAY_OF_YEAR, 1)
        }

        return ArrayList(presentationDates)
    }

    @JvmStatic
    fun saveQueue(context: Context, tipQueue: TipQueue) {
        try {
            val prefs = TipQueuesPreferences(context)
            prefs.edit {
                // The queue is written under its own getKey(), the key that loadQueueById and
                // loadAllQueueIds read. Only a JSONException is caught.
                putJson(tipQueue.getKey(), JsonMapper.toJson(tipQueue))
            }
        } catch (_: JSONException) {}
    }

    @JvmStatic
    fun loadQueueById(context: Context, queueId: String): TipQueue? {
        // The full stored key is expected here, not a showcase id.
        return TipQueuesPreferences(context).readQueue(queueId)
    }

    /** The tip shown last, offered as the daily tip while no tip is due. */
    fun selectDailyTip(context: Context, showcaseId: Long): Tip? =
        TipShownService(context).getShownTips(showcaseId).lastOrNull()?.tip

    fun loadAllQueueIds(context: Context): Set<String> {
        val prefs = TipQueuesPreferences(context)
        // Returns every key of the queue store, each usable with loadQueueById.
        return prefs.all.keys
    }

    @JvmStatic
    fun addShownTipId(context: Context, showcaseId: Long, tipId: Long) {
        // Does a read-modify-write on the preference copy only, so a duplicate id is not added
        // twice. Because refreshShownTipIds overwrites this list from TipShownService, an id added
        // here alone is lost at the next rebuild.
        val prefs = TipsShownPreferences(context)
        val key = prefs.showcaseKey(showcaseId)
        val tipIds = prefs.getJsonArray(key)?.let { JsonMapper.parseList(it, Long::class.java) } ?: arrayListOf()
        if (!tipIds.contains(tipId)) tipIds.add(tipId)
        val jsonArray = JsonMapper.toJsonArray(tipIds)
        prefs.edit { putJsonArray(key, jsonArray) }
    }
}

/** Runs the changes on one editor of these preferences and applies them. */
private inline fun PreferencesWrapper.edit(block: SafeEditor.() -> Unit) {
    // All changes in the block go onto one editor and are committed by a single apply call.
    val editor = edit()
    editor.block()
    editor.apply()
}
