/*
 * Shows reminders for the quiz schedules stored in AppSettings under "quizSchedules". scheduleJob
 * registers a persisted JobScheduler job for a showcase and quiz at the next scheduled date. When
 * that job runs, onStartJob hands the schedule ID to showScheduledNotification, which checks the
 * user, showcase and quiz, then schedules the following occurrence. It then either broadcasts to
 * the foreground activity or posts a notification that opens a question chosen by pickOption.
 * Schedules that fail these checks are removed or disabled, which ends the chain of jobs.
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
import android.os.Build
import android.os.PersistableBundle
import android.text.TextUtils
import android.util.Log
import android.widget.RemoteViews
import app.activity.mapping.AppSettings
import app.activity.mapping.DisciplineStats
import app.actions.QuestionSelector
import app.course.model.Showcase
import app.db.mapping.JsonMapper
import app.home.NotificationHelper
import app.home.NotificationIds
import app.model.stats.ActivitySchedule
import app.process.ProcessUtils
import app.quiz.model.Quiz
import app.quiz.model.QuizQuestion
import app.schedule.QuizScheduleUtils
import com.pelneria.android.surge9.app.controller.ReinforceMainActivity
import com.pelneria.android.surge9.app.controller.user.LoginActivity
import com.pelneria.android.surge9.content.receiver.ForegroundAlarmResponseBroadcastObserver
import com.pelneria.android.surge9.content.receiver.NotificationActionAutoCancelReceiver
import com.swissvbs.asco.reinforce.R
import file.provider.FileProviderHelper
import net.rentarex.CollectionUtils
import org.json.JSONObject
import r.z.v
import java.util.Date

class ActivityScheduleTaskService : JobService() {
    override fun onStartJob(jobParameters: JobParameters?): Boolean {
        // All work runs synchronously here; returning false tells JobScheduler the job is already
        // finished, and onStopJob's false asks for no retry.
        if (jobParameters != null) {
            val scheduleId = jobParameters.extras.getString(EXTRA_SCHEDULE_ID)
            showScheduledNotification(this, scheduleId)
        }
        return false
    }

    override fun onStopJob(jobParameters: JobParameters): Boolean {
        return false
    }

    companion object {
        private const val EXTRA_SCHEDULE_ID = "scheduleId"
        val TAG = ActivityScheduleTaskService::class.java.getSimpleName()

        fun scheduleJob(context: Context, schedule: ActivitySchedule,  nextScheduledDate: Date) {
            // The ID depends only on showcase and quiz, so scheduling again for the same pair
            // replaces the pending job, and cancelJob can rebuild the same ID to cancel it.
            val jobId = NotificationIds.createRequestCodeBase1(schedule.showcaseId, schedule.quizId)
            val currentTimeInMillis = System.currentTimeMillis()
            // For example, a date ten minutes ahead gives a delay of 600000 ms and an override
            // deadline of 660000 ms, a one-minute window.
            val delay = nextScheduledDate!!.getTime() - currentTimeInMillis

            val scheduleId = schedule.id
            val b = PersistableBundle()
            b.putString(EXTRA_SCHEDULE_ID, scheduleId)
            // If no JobScheduler is available, nothing is scheduled and nothing is logged.
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?
            if (jobScheduler != null) {
                // The job is persisted across reboots and uses a 30 second exponential backoff.
                val builder = JobInfo.Builder(jobId, ComponentName(context, ActivityScheduleTaskService::class.java!!))
                        .setExtras(b)
                        .setPersisted(true) // restart job if device reboot
                        .setBackoffCriteria(30 * 1000L, JobInfo.BACKOFF_POLICY_EXPONENTIAL)
                        .setMinimumLatency(delay) // when does it start (milliseconds from now)
                        .setOverrideDeadline(delay+ 60 * 1000L) // latest time to run it (milliseconds from now)
                val result = jobScheduler.schedule(builder.build())
                if (result != JobScheduler.RESULT_SUCCESS) {
                    Log.e(TAG, "Cannot schedule job for activity.")
                }
            }
        }

        fun cancelJob(context: Context, schedule: ActivitySchedule) {
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?
            jobScheduler?.apply {
                // Must match the ID computation in scheduleJob, or the pending job would not be
                // found.
                val jobId = NotificationIds.createRequestCodeBase1(schedule.showcaseId, schedule.quizId)
                cancel(jobId)
            }
        }

        fun showScheduledNotification(context: Context, scheduleId: String?) {
            // Any exception, such as malformed JSON, is swallowed so the job still completes; the
            // stored schedule is then left unchanged.
            try {
                if (TextUtils.isEmpty(scheduleId)) {
                    return
                }
                val appSettings = AppSettings(context)
                val schedules = appSettings.getJsonObject("quizSchedules")
                if (schedules != null) {
                    // Schedules are stored as one JSON object keyed by schedule ID; a missing key
                    // makes the method do nothing.
                    val scheduleObj = schedules.optJSONObject(scheduleId)
                    if (scheduleObj != null) {
                        val schedule = JsonMapper.parseObject(scheduleObj, ActivitySchedule::class.java)
                        val userProfile = if (appSettings.prefs.contains("userProfile")) appSettings.getJsonObject("userProfile") else null
                        // With no stored profile, selfId is -1 and the ownership check below is
                        // skipped. A notification is still built later, but it leads to the login
                        // screen.
                        val selfId = userProfile?.getLong("id") ?: -1L
                        // A schedule whose userId differs from the stored profile's id belongs to
                        // another account and is removed.
                        if (userProfile != null && selfId != schedule.userId) {
                            QuizScheduleUtils.removeQuizSchedule(context, scheduleId)
                            return
                        }
                        val contentJson = FileProviderHelper.getShowcaseJSONData(context, schedule.showcaseId, false)
                        var showcase: Showcase? = null
                        // An empty showcase file leaves showcase null, which removes the schedule
                        // just below.
                        if (!TextUtils.isEmpty(contentJson)) {
                            val rootJson = JSONObject(contentJson)
                            showcase = JsonMapper.parseObject(rootJson, Showcase::class.java)
                        }
                        if (showcase == null) {
                            QuizScheduleUtils.removeQuizSchedule(context, scheduleId)
                            return
                        }
                        if (showcase.quizzes == null) {
                            QuizScheduleUtils.removeQuizSchedule(context, scheduleId)
                            return
                        }
                        val quiz = showcase.quizzes?.firstOrNull {
                            it.id == schedule.quizId
                        }
                        // A missing or inactive quiz removes the schedule in the outer else
                        // branch.
                        if (quiz != null && quiz.isActive) {
                            // A disabled schedule returns without scheduling a next job, so the
                            // chain stops; comparing with false lets a null flag pass.
                            if (schedule.enabled == false) {
                                return
                            }
                            // Past endDate, the schedule is disabled and saved instead of being
                            // shown.
                            if (Date().before(schedule.endDate)) {
                                // Schedule the next activity.
                                var nextDate: Date? = QuizScheduleUtils.getNextDate(schedule)
                                if (nextDate != null) {
                                    if (nextDate.before(schedule.endDate)) {
                                        scheduleJob(context, schedule, nextDate)
                                    } else {
                                        schedule.enabled = false
                                        QuizScheduleUtils. saveQuizSchedule(context, schedule)
                                    }
                                }

                                // app is currently running
                                if (ProcessUtils.isAppInForeground(context)) {
                                    val currentUser = AppSettings.currentUser()
                                    if (currentUser != null) {
                                        val userId = currentUser!!.id
                                        DisciplineStats.recordActivityStats(context, userId, schedule.showcaseId, schedule.quizId,
                                                Date())

                                        // Send message to observer in foreground activity to start foreground alarm
                                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(
                                                ForegroundAlarmResponseBroadcastObserver.createIntent(schedule.showcaseId, schedule.quizId))
                                    }
                                } else {
                                    val userSelectedQuestion = pickOption(quiz)
                                    // No question available, for example a quiz without questions,
                                    // removes the schedule.
                                    if (userSelectedQuestion == null) {
                                        QuizScheduleUtils.removeQuizSchedule(context, scheduleId)
                                        return
                                    }
                                    // The same code serves as the job ID, the activity request
                                    // code and the notification ID, so a newer notification for
                                    // the same showcase and quiz replaces the older one.
                                    val baseRequestCode = NotificationIds.createRequestCodeBase1(schedule.showcaseId, schedule.quizId)
                                    var messageIntent: Intent? = null
                                    // A stored profile opens the main activity at the chosen
                                    // question and records stats; otherwise the login screen
                                    // opens.
                                    if (userProfile != null) {
                                        messageIntent = ReinforceMainActivity.createIntentWithExtras(context, schedule.showcaseId, schedule.quizId, userSelectedQuestion.id)
                                        DisciplineStats.recordActivityStats(context, selfId, schedule.showcaseId, schedule.quizId, Date())
                                    } else {
                                        messageIntent = LoginActivity.createIntent(context)
                                    }
                                    // setFlags replaces any flags the intent factory set with
                                    // CLEAR_TOP alone.
                                    messageIntent!!.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    // FLAG_UPDATE_CURRENT makes an existing PendingIntent with
                                    // this request code take the new intent's extras.
                                    val pendingActivity = PendingIntent.getActivity(context, baseRequestCode, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                                    // The view and dismiss broadcasts get distinct request codes
                                    // (true and false) so the system keeps them as separate
                                    // PendingIntents. Both carry baseRequestCode, and only the
                                    // view action carries pendingActivity.
                                    val cancelRequestCode = NotificationIds.createRequestCodeBase3(schedule.showcaseId, schedule.quizId, true)
                                    val cancelActivityIntent = NotificationActionAutoCancelReceiver.createIntent(context, baseRequestCode, pendingActivity)
                                    val cancelNotificationRequestCode = NotificationIds.createRequestCodeBase3(schedule.showcaseId, schedule.quizId, false)
                                    val cancelNotificationIntent = NotificationActionAutoCancelReceiver.createIntent(context, baseRequestCode, null)
                                    val pendingCancelAsActivity = PendingIntent.getBroadcast(context, cancelRequestCode, cancelActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                                    val pendingCancelAsNotification = PendingIntent.getBroadcast(context, cancelNotificationRequestCode, cancelNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                                    val textViewSmallTitle = v.a(context, R.string.reinforcement_schedule)
                                    val textViewSmallBody = v.a(context, R.string.message_b035, quiz.title)
                                    val textViewBody = v.a(context, R.string.message_b037, quiz.title)
                                    // Two views from one layout: the collapsed one shows the short
                                    // body, and the expanded one shows the longer body.
                                    val expandedView = RemoteViews(context.packageName, R.layout.notification_template)
                                    expandedView.setTextViewText(R.id.title, textViewSmallTitle)
                                    expandedView.setTextViewText(R.id.text, textViewSmallBody)
                                    val bigExpandedView = RemoteViews(context.packageName, R.layout.notification_template)
                                    bigExpandedView.setTextViewText(R.id.title, textViewSmallTitle)
                                    bigExpandedView.setTextViewText(R.id.text, textViewBody)
                                    val builder = NotificationHelper.createAlertsBuilder(context)
                                    builder.addAction(androidx.core.app.NotificationCompat.Action.Builder(0, v.a(context, R.string.dismiss), pendingCancelAsNotification).build())
                                    builder.addAction(androidx.core.app.NotificationCompat.Action.Builder(0, v.a(context, R.string.view_practice), pendingCancelAsActivity).build())
                                    // Below API 24, standard title, text and BigTextStyle are
                                    // used. From API 24 on, the decorated custom views built above
                                    // are used, with the showcase title as subtext.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        // Below API 24 the title and text are set on the notification itself.
                                        builder.setContentTitle(textViewSmallTitle)
                                        builder.setContentText(textViewSmallBody)
                                        // Longer text shown when the notification is expanded.
                                        val bigTextStyle = androidx.core.app.NotificationCompat.BigTextStyle()
                                        bigTextStyle.setBigContentTitle(textViewSmallTitle)
                                        bigTextStyle.bigText(textViewBody)
                                        builder.setStyle(bigTextStyle)
                                    } else {
                                        builder.setStyle(androidx.core.app.NotificationCompat.DecoratedCustomViewStyle())
                                        builder.setCustomContentView(expandedView)
                                        builder.setCustomBigContentView(bigExpandedView)
                                        builder.setCustomHeadsUpContentView(expandedView)
                                        builder.setSubText(showcase.title)
                                    }

                                    // If no NotificationManager is available, nothing is posted.
                                    val notificationService = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                                    notificationService?.let {
                                        it.notify(baseRequestCode, builder.build())
                                    }
                                }
                            } else {
                                schedule.enabled = false
                                QuizScheduleUtils.saveQuizSchedule(context, schedule)
                            }
                        } else {
                            QuizScheduleUtils.removeQuizSchedule(context, scheduleId)
                        }
                    }
                }
            } catch (ex: Exception) {
                // Errors are ignored.
            }

        }

        /**
         * Returns null for a null quiz or one without questions. Otherwise it takes
         * QuestionSelector's list, falling back to all questions when that list is empty. It then
         * picks either the first entry or, for randomized quizzes, a uniform random one.
         */
        fun pickOption(quiz: Quiz?): QuizQuestion? {
            var userSelectedQuestion: QuizQuestion? = null
            if (quiz != null && !CollectionUtils.isNullOrEmpty(quiz.questions)) {
                val sortedPosQuestions = QuestionSelector.selectQuestions(quiz)
                if (quiz.isRandomize) {
                    if (sortedPosQuestions.size == 0) {
                        // Math.random() lies in [0, 1), so truncating after scaling gives an index
                        // from 0 to size-1; for example, size 4 and 0.8 give 3.
                        userSelectedQuestion = quiz.questions!![(Math.random() * quiz.questions!!.size).toInt()]
                    } else {
                        userSelectedQuestion = sortedPosQuestions[(Math.random() * sortedPosQuestions.size).toInt()]
                    }
                } else {
                    if (sortedPosQuestions.size == 0) {
                        userSelectedQuestion = quiz.questions!![0]
                    } else {
                        userSelectedQuestion = sortedPosQuestions[0]
                    }
                }
            }
            return userSelectedQuestion
        }
    }
}
