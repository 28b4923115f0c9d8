/*
 * Turns the tips of a TipQueue into JobScheduler jobs that fire at each tip's presentation date,
 * then shows the tip as a notification when the job runs. scheduleTips builds one persisted job
 * for each eligible future tip and puts the queue id and the tip id (as a string) in the job
 * extras. onStartJob reads those extras back and calls showTipNotification, which reloads the
 * queue and its showcase before posting. The same createRequestCodeBase6 value of showcase id and
 * tip id serves as job id, notification id and PendingIntent request code. Because of that,
 * cancelTips hits exactly the jobs scheduleTips created, and showing the same tip again replaces
 * its earlier notification.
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
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import app.actions.ShowcaseStore
import app.mastery.TipQueueUtils
import app.course.model.Showcase
import app.course.model.Tip
import app.home.NotificationHelper
import app.home.NotificationIds
import com.pelneria.android.surge9.content.tip.TipQueue
import com.swissvbs.asco.reinforce.R
import java.util.Date
import androidx.collection.LongSparseArray
import r.z.v

internal class TipScheduleTaskService : JobService() {
    /**
     * The work runs synchronously and false is returned, telling JobScheduler nothing is still
     * running. Null parameters just end the job, and a non-numeric tipId string makes toLong
     * throw.
     */
    override fun onStartJob(parameters: JobParameters?): Boolean {
        if (parameters != null) {
            val extras = parameters.extras
            val queueId = extras.getString("queueId")
            val tipIdAsString = extras.getString("tipId")
            val tipId = tipIdAsString?.toLong()
            showTipNotification(this, queueId, tipId)
        }
        return false
    }

    /**
     * Returning false means a job stopped by the system is not rescheduled.
     */
    override fun onStopJob(parameters: JobParameters?): Boolean {
        return false
    }

    companion object {
        private val tag = TipScheduleTaskService::class.java.simpleName

        /**
         * If loading the showcase fails or returns null, scheduling for the whole queue stops
         * silently.
         */
        fun scheduleTips(context: Context, queue: TipQueue) {
            val showcase : Showcase;
            try {
                showcase = ShowcaseStore.getShowcase(context,
                        queue.showcaseId) ?: return;
            } catch (e: Exception) {
                return;
            }
            for (tip in queue.tips) {
                val schedule = showcase.tipSchedule
                // A tip qualifies when the showcase has a schedule with notifications enabled, or
                // when the tip itself is forced. Forced tips are scheduled even if the showcase
                // has no schedule.
                if (schedule != null && schedule.isNotificationEnabled || tip.isForced) {
                    val jobId = NotificationIds.createRequestCodeBase6(
                            queue.showcaseId, tip.id)
                    // This is the number of milliseconds until presentation. Tips whose date is
                    // now or already past are skipped, not shown immediately.
                    val jobDelay = tip.presentationDate.time - Date().time
                    if (jobDelay <= 0) continue
                    val extra = PersistableBundle()
                    extra.putString("queueId", queue.id)
                    extra.putString("tipId", tip.id.toString())
                    val jobScheduler = context
                            .getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?
                    if (jobScheduler != null) {
                        // Example: a tip 10 minutes away gives jobDelay 600000, so the job may not
                        // start before 600000 ms and must start by 660000 ms. Scheduling an id
                        // that is already pending replaces that job.
                        val jobInfo = JobInfo.Builder(jobId,
                                ComponentName(context, TipScheduleTaskService::class.java))
                                .setExtras(extra)
                                .setPersisted(true)
                                .setBackoffCriteria(30000, JobInfo.BACKOFF_POLICY_EXPONENTIAL)
                                .setMinimumLatency(jobDelay)
                                .setOverrideDeadline(jobDelay + 60 * 1000)
                                .build()

                        val result = jobScheduler.schedule(jobInfo)
                        // A failed schedule is only logged, and the remaining tips are still
                        // tried.
                        if (result != JobScheduler.RESULT_SUCCESS) {
                            Log.e(tag, "Cannot schedule job for tip.")
                        }
                    }
                }
            }
        }

        /**
         * Recomputes each tip's job id the same way scheduleTips does, so only this queue's tips
         * are cancelled. Cancelling an id with no pending job has no effect.
         */
        fun cancelTips(context: Context, queue: TipQueue) {
            val jobScheduler = context
                    .getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?
            if (jobScheduler != null) {
                for (tip in queue.tips) {
                    val jobId = NotificationIds.createRequestCodeBase6(
                            queue.showcaseId, tip.id)
                    jobScheduler.cancel(jobId)
                }
            }
        }

        fun cancelTipJobs(context: Context) {
            val jobScheduler = context
                    .getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?
            if (jobScheduler != null) {
                // job ids reserved for tip notifications
                val range = 600000000 until 700000000;
                // Jobs outside the range are left pending, whatever scheduled them.
                for (job in jobScheduler.allPendingJobs) {
                    if (job.id in range) {
                        jobScheduler.cancel(job.id);
                    }
                }
            }
        }

        /**
         * Posts nothing when either id is missing, when the queue or showcase cannot be loaded, or
         * when the tip is not an active tip of the showcase.
         */
        fun showTipNotification(context: Context, queueId: String?, tipId: Long?) {
            if (queueId == null || queueId.isEmpty()) return
            if (tipId == null) return
            val queue = TipQueueUtils.loadQueueById(context, queueId)
            if (queue != null) {
                val showcase : Showcase?;
                try {
                     showcase = ShowcaseStore.getShowcase(context,
                            queue.showcaseId)
                } catch (e: Exception) {
                    return;
                }
                if (showcase == null) return;
                val activeTips = ArrayList<Tip>()
                val tipMap = LongSparseArray<Tip>()
                // A missing schedule counts as not scheduled.
                val isSchedule = showcase.tipSchedule?.isScheduled ?: false
                var hasForceSchedule = false
                var hasOnboarding = false
                val tips = showcase.tips
                if (tips != null) {
                    for (tip in tips) {
                        if (tip != null && tip.isActive) {
                            activeTips.add(tip)
                            tipMap.put(tip.id, tip)
                            // An onboarding tip only sets hasOnboarding, even if it is also
                            // force-scheduled.
                            if (tip.isOnboarding) hasOnboarding = true
                            else if (tip.isForcedSchedule()) hasForceSchedule = true
                        }
                    }
                }
                // Posting stops here only when the showcase is unscheduled or has no active tips,
                // and no active tip is onboarding or force-scheduled. Example: isScheduled false
                // with one active onboarding tip still goes on to the lookup.
                if (!isSchedule || activeTips.size <= 0) {
                    if (!hasForceSchedule && !hasOnboarding) return
                }
                // Only active tips were put in the map, so an inactive or unknown id posts
                // nothing.
                val tip = tipMap.get(tipId)
                if (tip != null) {
                    val showcaseId = showcase.id;
                    val title = v.a(context, R.string.today_s_tip)
                    // Falls back to the tip's name when its message is null or empty.
                    val otherMessage = if (TextUtils.isEmpty(tip.message))
                        tip.name else tip.message
                    val intent = v.h(context)
                    // CLEAR_TOP together with SINGLE_TOP brings an existing instance of the target
                    // activity to the top and reuses it, instead of stacking a new one.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    intent.putExtra("tipShowcaseId", showcaseId)
                    val tipRequestCode = NotificationIds.createRequestCodeBase6(showcaseId, tip.id)
                    val builder = NotificationHelper.createAlertsBuilder(context)
                    builder.setContentTitle(title)
                    builder.setContentText(otherMessage)
                    val inboxStyle = NotificationCompat.BigTextStyle()
                    inboxStyle.setBigContentTitle(title)
                    inboxStyle.bigText(otherMessage)
                    builder.setStyle(inboxStyle)
                    // The per-tip request code keeps each tip's PendingIntent distinct, and
                    // FLAG_UPDATE_CURRENT refreshes the extras of one that already exists.
                    builder.setContentIntent(
                            PendingIntent.getActivity(context, tipRequestCode, intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT))
                    val notificationManager =
                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                    if (notificationManager != null) {
                        // Uses the same id as the job, so a re-shown tip replaces its notification
                        // instead of adding another.
                        notificationManager.notify(tipRequestCode, builder.build())
                    }
                }
            }
        }
    }
}
