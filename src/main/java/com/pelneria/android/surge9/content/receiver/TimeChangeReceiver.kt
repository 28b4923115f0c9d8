/*
 * Re-arms scheduled work after the device clock or time zone changes, because stored trigger times
 * would otherwise fire at the wrong moment. It acts only when the stored last-accessed showcase id
 * is above zero. It then cancels and reschedules, in turn, each quiz schedule, each tip queue, the
 * inactivity notification of the last accessed showcase and the lock-date jobs. Later stages still
 * run after an earlier quiz or inactivity step has logged a JSONException.
 */
package com.pelneria.android.surge9.content.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.pelneria.android.surge9.app.service.job.ActivityScheduleTaskService
import com.pelneria.android.surge9.app.service.job.InactivityScheduleTaskService
import com.pelneria.android.surge9.app.service.job.LockDateTaskService
import com.pelneria.android.surge9.app.service.job.TipScheduleTaskService
import app.schedule.InactivityScheduleUtils
import app.schedule.QuizScheduleUtils
import app.activity.mapping.AppSettings
import app.actions.ShowcaseStore
import app.mastery.TipQueueUtils
import org.json.JSONException

class TimeChangeReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val appSettings = AppSettings(context)
        // Any other action, a null intent, or a stored id of -1 (the default when absent) or 0
        // skips all rescheduling.
        if ((intent?.action == Intent.ACTION_TIME_CHANGED
                        || intent?.action == Intent.ACTION_TIMEZONE_CHANGED)
                && appSettings.preferences.getLong("lastAccessShowcaseId", -1L) > 0) {
            // time has changed
            // recalculate quiz schedules
            try {
                val quizSchedules = QuizScheduleUtils.getQuizSchedules(context)
                for (quizSchedule in quizSchedules) {
                    // The old job is cancelled before getNextDate is checked, so a schedule with
                    // no next date is left with no job at all.
                    ActivityScheduleTaskService.cancelJob(context, quizSchedule)
                    val nextDate = QuizScheduleUtils.getNextDate(quizSchedule)
                    if (nextDate != null) {
                        ActivityScheduleTaskService.scheduleJob(context, quizSchedule, nextDate)
                    }
                }
            } catch (e: JSONException) {
                // A JSONException ends the loop, so schedules after the failing one keep their old
                // jobs; the stages below still run.
                Log.e(TimeChangeReceiver::class.java.simpleName, "failed to reschedule activities")
            }

            // create task for all tip queues
            for (queueId in TipQueueUtils.loadAllQueueIds(context)) {
                // Ids whose queue cannot be loaded are skipped.
                val tipQueue = TipQueueUtils.loadQueueById(context, queueId) ?: continue
                // The queue's tips are cancelled first, so scheduling starts from no pending tips
                // for this queue.
                TipScheduleTaskService.cancelTips(context, tipQueue)
                TipScheduleTaskService.scheduleTips(context, tipQueue)
            }

            // reschedule inactivity notification
            ShowcaseStore.getLastAccessed(context)?.apply {
                try {
                    // id is the last accessed showcase's id; nothing happens when no showcase was
                    // accessed or it has no inactivity schedule.
                    val schedule = InactivityScheduleUtils.getSchedule(context, id)
                    if (schedule != null) {
                        val localStartTime = schedule.userId
                        // The pending job is cancelled, then scheduled again at the stored
                        // trigger time and stage.
                        InactivityScheduleTaskService.cancelInactivityJob(context, localStartTime, id)
                        val currentTime = schedule.triggerTime
                        InactivityScheduleTaskService.scheduleInactivityJob(context, localStartTime, id,
                                currentTime, schedule.stage)
                    }
                } catch (e: JSONException) {
                    Log.e(TimeChangeReceiver::class.java.simpleName,
                            "failed to reschedule inactivity notification")
                }
            }

            // reschedule lock dates
            LockDateTaskService.rescheduleLockJobs(context)
        }
    }


}
