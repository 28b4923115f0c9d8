/*
 * Shows repeating reminder notifications for a showcase at scheduled times through JobScheduler.
 * scheduleInactivityJob packs the user id, showcase id and repeat count into a persisted job. When
 * the job fires, onStartJob hands those extras to showInactivityNotification, which checks the
 * stored schedule, posts the notification and then either schedules the next repeat or disables
 * the schedule. The job id comes from the showcase id alone, so each showcase has at most one
 * pending job here.
 */
package com.pelneria.android.surge9.app.service.job

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.PersistableBundle
import android.util.Log
import androidx.core.app.NotificationCompat
import com.swissvbs.asco.reinforce.R
import app.schedule.InactivityScheduleUtils
import app.home.NotificationHelper
import app.home.NotificationIds
import org.json.JSONException
import r.z.v

class InactivityScheduleTaskService : JobService() {

    override fun onStartJob(jobParameters: JobParameters?): Boolean {
        jobParameters?.extras?.let {
            val userId = it.getLong("userId", -1)
            val showcaseId = it.getLong("showcaseId", -1)
            val repeatNum = it.getInt("repeatNum", -1)
            showInactivityNotification(this, userId, showcaseId, repeatNum)
        }
        // Returning false tells JobScheduler the work finished inside this call.
        return false
    }

    override fun onStopJob(jobParameters: JobParameters): Boolean {
        // False asks JobScheduler not to retry a stopped job.
        return false
    }

    companion object {

        private val TAG = InactivityScheduleTaskService::class.java.simpleName

        fun scheduleInactivityJob(context: Context, userId: Long, showcaseId: Long,
                                  triggerAt: Long, repeatNum: Int) {
            // unique id for every showcase
            val jobId = NotificationIds.createRequestCodeBase8(showcaseId)
            // This is the time in milliseconds from now to the trigger. For example, a trigger 10
            // minutes ahead gives 600000 as the minimum latency and 660000 as the override
            // deadline, so the job runs within one minute after the trigger time.
            val delay = triggerAt - System.currentTimeMillis()
            val extras = PersistableBundle()
            extras.putLong("userId", userId)
            extras.putLong("showcaseId", showcaseId)
            extras.putInt("repeatNum", repeatNum)
            // Scheduling with an id already in use replaces that pending job, and setPersisted
            // keeps the job across device reboots.
            val jobInfo = JobInfo.Builder(jobId, ComponentName(context, InactivityScheduleTaskService::class.java))
                .setExtras(extras)
                .setPersisted(true)
                .setBackoffCriteria(JobInfo.DEFAULT_INITIAL_BACKOFF_MILLIS, JobInfo.BACKOFF_POLICY_EXPONENTIAL)
                .setMinimumLatency(delay)
                .setOverrideDeadline(delay + 60000L)
                .build()

            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?
            if (jobScheduler != null && jobScheduler.schedule(jobInfo) != JobScheduler.RESULT_SUCCESS) {
                Log.e(TAG, "Cannot schedule job for inactivity showcase.")
            }
        }

        fun cancelInactivityJob(context: Context, userId: Long, showcaseId: Long) {
            // the id the job was scheduled with: one per showcase
            val jobId = NotificationIds.createRequestCodeBase8(showcaseId)
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?
            jobScheduler?.cancel(jobId)
        }

        fun showInactivityNotification(context: Context, userId: Long, showcaseId: Long, repeatNum: Int) {
            // If the stored schedule no longer matches these values, nothing is shown and no
            // further repeat is scheduled.
            if (!InactivityScheduleUtils.matchesSchedule(context, userId, showcaseId, repeatNum)) {
                return
            }

            InactivityScheduleUtils.loadShowcase(context, showcaseId)?.let { showcase ->
                var message: CharSequence = showcase.getInactivity().message
                if (message.isEmpty())
                    message = v.a(context, R.string.message_b049, showcase.title ?: "")
                // This code serves as both the PendingIntent request code and the notification id.
                // A later notification for the same user and showcase therefore replaces the
                // earlier one, and FLAG_UPDATE_CURRENT refreshes the extras of the existing
                // PendingIntent.
                val notificationRequestCode = NotificationIds.createRequestCodeBase7(userId, showcaseId)
                val openActivityIntent = v.h(context).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP
                    putExtra("inactiveShowcaseId", showcaseId)
                }
                val openActivityPendingIntent = PendingIntent.getActivity(context,
                        notificationRequestCode, openActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                val notificationBuilder = NotificationHelper.createAlertsBuilder(context)
                        .setContentText(message)
                        .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                        .setContentIntent(openActivityPendingIntent)
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)
                        ?.notify(notificationRequestCode, notificationBuilder.build())
            }

            // The repeat count rises by one per firing. A job with repeatNum 2 schedules repeat 3,
            // and repeat 3 shows its notification and then disables the schedule. This step also
            // runs when loadShowcase returned null.
            if (repeatNum >= 3) {
                try {
                    InactivityScheduleUtils.disableSchedule(context, showcaseId)
                } catch (e: JSONException) {
                    Log.e(TAG, "Unable to disable inactivity schedule", e)
                }
            } else {
                val newRepeatNum = repeatNum + 1
                val nextAlarmTimeMillis = InactivityScheduleUtils.getNextTriggerTime(context, showcaseId)
                // A result of -1 means no next time was found, and the chain of repeats stops here
                // with only a log entry.
                if (nextAlarmTimeMillis == -1L)
                    Log.e(InactivityScheduleUtils.TAG, "Cannot set new alarm")
                else
                    InactivityScheduleUtils.scheduleInactivity(context, showcaseId, nextAlarmTimeMillis, newRepeatNum)
            }
        }
    }
}
