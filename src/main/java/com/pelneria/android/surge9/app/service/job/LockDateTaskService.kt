/*
 * Notifies the user about lock-by-date items at a scheduled time through JobScheduler.
 * scheduleLockJob stores the showcase id, entity id, title, item type ordinal and formatted date
 * as persisted job extras, and onStartJob turns them back into values for showLockNotification.
 * The job id, notification id and PendingIntent request code all come from
 * createUnlockableItemRequestCode with the same three inputs, so they match for one item.
 * LockDateScheduler also keeps job ids per showcase; cancelLockJob updates that list and
 * rescheduleLockJobs reads it to rebuild pending jobs with fresh delays.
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
import com.pelneria.android.surge9.common.model.constant.UnlockableItemType
import com.pelneria.android.surge9.content.model.entity.LocalShowcase
import com.swissvbs.asco.reinforce.R
import data.query.QueryBuilder
import app.db.mapping.JsonMapper
import net.rentarex.CollectionUtils
import app.schedule.LockDateScheduler
import app.showcase.download2.ShowcaseFileCleaner
import app.home.NotificationHelper
import app.home.NotificationIds
import r.z.v
import java.util.Date

class LockDateTaskService : JobService() {

    override fun onStartJob(jobParameters: JobParameters?): Boolean {
        jobParameters?.extras?.let {
            val showcaseId = it.getLong("showcaseId", -1)
            val pk = it.getLong("entityId", -1L)
            val entityTitle = it.getString("entityTitle", "")
            // The type is stored as its ordinal. An index with no matching constant gives null,
            // and the job ends without a notification. A missing key reads as 0, which is the
            // first constant.
            val unlockableType = CollectionUtils.getOrNull(UnlockableItemType.values(),
                it.getInt("unlockableType"))
            if (unlockableType != null)
                showLockNotification(this, showcaseId, pk, entityTitle, unlockableType)
        }
        // False marks the work as finished within this call.
        return false
    }

    override fun onStopJob(jobParameters: JobParameters): Boolean {
        return false
    }

    companion object {

        private val TAG = LockDateTaskService::class.java.simpleName

        fun scheduleLockJob(context: Context, showcaseId: Long, pk: Long, unlockableType: UnlockableItemType,
                            scheduleDate: Date, entityTitle: String): Int {
            // This is the delay from now. For a date two hours ahead it is 7200000, and the
            // deadline is 7260000, so the notification comes within a minute of the date.
            val delayMillis = scheduleDate.time - System.currentTimeMillis()
            val jobId = NotificationIds.createUnlockableItemRequestCode(showcaseId, pk, unlockableType)
            val extras = PersistableBundle().apply {
                putLong("showcaseId", showcaseId)
                putLong("entityId", pk)
                putString("entityTitle", entityTitle)
                putInt("unlockableType", unlockableType.ordinal)
                // The date is kept as text so rescheduleLockJobs can later recompute the delay
                // from it.
                putString("scheduleDate", JsonMapper.formatDate(scheduleDate))
            }
            val jobInfo = JobInfo.Builder(jobId, ComponentName(context, LockDateTaskService::class.java))
                .setExtras(extras)
                .setPersisted(true)
                .setBackoffCriteria(JobInfo.DEFAULT_INITIAL_BACKOFF_MILLIS, JobInfo.BACKOFF_POLICY_EXPONENTIAL)
                .setMinimumLatency(delayMillis)
                .setOverrideDeadline(delayMillis + 60000L)
                .build()

            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?
            if (jobScheduler != null && jobScheduler.schedule(jobInfo) != JobScheduler.RESULT_SUCCESS)
                Log.e(TAG, "Cannot schedule job for lock-by-date entity.")
            // The id goes back to the caller. cancelLockJob and rescheduleLockJobs only act on ids
            // found in the LockDateScheduler list for the showcase.
            return jobId
        }

        fun cancelLockJob(context: Context, showcaseId: Long, pk: Long, unlockableType: UnlockableItemType) {
            val jobId = NotificationIds.createUnlockableItemRequestCode(showcaseId, pk, unlockableType)
            cancelJobById(context, jobId)
            val lockScheduler = LockDateScheduler(context)
            // If no list is stored for the showcase, the pending job is still cancelled but
            // nothing is saved. Otherwise the id is dropped from the list and the list is written
            // back.
            lockScheduler.getJobIds(showcaseId)?.run {
                remove(jobId)
                lockScheduler.saveJobIds(showcaseId, this)
            }
        }

        fun cancelJobById(context: Context, jobId: Int) {
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?
            jobScheduler?.cancel(jobId)
        }

        fun rescheduleLockJobs(context: Context) {
            (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?)?.run {
                val showcaseFileCleaner = ShowcaseFileCleaner(context)
                QueryBuilder(LocalShowcase::class.java, LocalShowcase.CONTENT_URI)
                    .queryIds(showcaseFileCleaner.context)
                    .forEach { showcaseId ->
                        LockDateScheduler(context).getJobIds(showcaseId)?.forEach { jobId ->
                            allPendingJobs.firstOrNull { it.id == jobId }?.let jobInfoLet@{ jobInfo ->
                                cancel(jobId)
                                val scheduledShowcaseId = jobInfo.extras.getLong("showcaseId")
                                val pk = jobInfo.extras.getLong("entityId")
                                val entityTitle = jobInfo.extras.getString("entityTitle") ?: return@jobInfoLet
                                val scheduleDate = jobInfo.extras.getString("scheduleDate")
                                    ?.let { JsonMapper.parseDate(it) } ?: return@jobInfoLet
                                val unlockableType = CollectionUtils.getOrNull(UnlockableItemType.values(),
                                    jobInfo.extras.getInt("unlockableType")) ?: return@jobInfoLet
                                // The same inputs yield the same job id, so the stored list stays
                                // valid. The delay is measured from the new current time.
                                scheduleLockJob(context, scheduledShowcaseId, pk, unlockableType,
                                    scheduleDate, entityTitle)
                            }
                        }
                    }
            }
        }

        fun showLockNotification(context: Context, showcaseId: Long, pk: Long,
                                 entityTitle: String, unlockableType: UnlockableItemType) {
            val message = v.a(context, R.string.message_b059, entityTitle)
            val notificationRequestCode = NotificationIds.createUnlockableItemRequestCode(showcaseId, pk, unlockableType)
            val openActivityIntent = v.h(context).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("inactiveShowcaseId", showcaseId)
            }
            // FLAG_UPDATE_CURRENT puts this showcase id into any existing PendingIntent with the
            // same request code.
            val openActivityPendingIntent = PendingIntent.getActivity(context,
                notificationRequestCode, openActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            val notificationBuilder = NotificationHelper.createAlertsBuilder(context)
                .setContentText(message)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(openActivityPendingIntent)
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)
                ?.notify(notificationRequestCode, notificationBuilder.build())
        }
    }

}
