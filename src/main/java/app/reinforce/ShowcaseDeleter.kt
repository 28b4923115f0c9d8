/*
 * Top-level functions that remove a locally stored showcase and the data tied to it, and switch
 * the app to another showcase. deleteShowcase cancels the showcase's schedules and jobs and clears
 * its database rows, file, tips, settings and mastery data. It then notifies observers. If the
 * removed showcase was the last accessed one, it can open the next showcase through
 * openNextShowcase. When no local showcase remains, openNextShowcase falls back to the login
 * screen.
 */
@file:JvmName("ShowcaseDeleter")

package app.reinforce

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import app.actions.ShowcaseStore
import app.competency.unlock.MasteryService
import app.activity.mapping.AppSettings
import app.activity.mapping.LearningJourneyGuidanceUtils
import app.expiry.AppValidation
import app.util.file.FileUtils
import app.mastery.TipQueueUtils
import app.schedule.InactivityScheduleUtils
import app.schedule.LockDateScheduler
import app.showcase.download2.ShowcaseFileCleaner
import com.pelneria.android.surge9.app.controller.ReinforceMainActivity
import com.pelneria.android.surge9.app.controller.user.LoginActivity
import com.pelneria.android.surge9.app.service.job.LockDateTaskService
import com.pelneria.android.surge9.content.model.entity.CloudShowcase
import com.pelneria.android.surge9.content.model.entity.LocalShowcase
import com.pelneria.android.surge9.content.model.entity.MediaDownload
import data.query.QueryBuilder
import file.provider.FileProviderHelper
import net.rentarex.CollectionUtils

fun deleteShowcase(context: Context, showcaseId: Long, openNext: Boolean) {
    val showcaseFileCleaner = ShowcaseFileCleaner(context)

    InactivityScheduleUtils.cancelSchedule(showcaseFileCleaner.context, showcaseId)
    val lockDateScheduler = LockDateScheduler(showcaseFileCleaner.context)
    // A null job-id list means there are no lock-date jobs to cancel. Each stored id is narrowed
    // to Int for cancellation.
    val jobIds = lockDateScheduler.getJobIds(showcaseId)
    if (jobIds != null)
        for (id in jobIds)
            LockDateTaskService.cancelJobById(showcaseFileCleaner.context, id.toInt())
    // The scheduler's entry is keyed by the showcase id as a string, so it is removed the same
    // way.
    lockDateScheduler.edit().remove(showcaseId.toString()).apply()

    val cloudShowcaseQuery = QueryBuilder(CloudShowcase::class.java, CloudShowcase.CONTENT_URI)
    cloudShowcaseQuery.where(null)
        .whereEqual("_id", showcaseId)
    // The cloud row is kept, and only its local update timestamp is set to null.
    if (cloudShowcaseQuery.exists(showcaseFileCleaner.context)) {
        val values = ContentValues()
        values.put("local_update_timestamp", null as Int?)
        cloudShowcaseQuery.updateValues(showcaseFileCleaner.context, values)
    }

    val localShowcaseQuery = QueryBuilder(LocalShowcase::class.java, LocalShowcase.CONTENT_URI)
    localShowcaseQuery.where(null)
        .whereEqual("_id", showcaseId)
    localShowcaseQuery.delete2(showcaseFileCleaner.context)

    val mediaDownloadQuery = QueryBuilder(MediaDownload::class.java, MediaDownload.CONTENT_URI)
    mediaDownloadQuery.where(null)
        .whereEqual("showcase_id", showcaseId)
    mediaDownloadQuery.delete2(showcaseFileCleaner.context)

    FileUtils.delete(FileProviderHelper.getLocalShowcaseFile(showcaseFileCleaner.context, showcaseId))

    TipQueueUtils.clearShowcaseTipData(showcaseFileCleaner.context, showcaseId)

    // Clear schedule data in settings
    val appSettings = AppSettings(showcaseFileCleaner.context)
    val schedules = InactivityScheduleUtils.getSchedules(showcaseFileCleaner.context)
    val key = InactivityScheduleUtils.buildScheduleKey(showcaseFileCleaner.context, showcaseId)
    // The schedules JSON is written back under "inactivitySchedules" even when the key was absent.
    if (schedules.has(key)) {
        schedules.remove(key)
    }
    appSettings.edit().putJson("inactivitySchedules", schedules).apply()

    val masteryService = MasteryService(showcaseFileCleaner.context)
    masteryService.deleteByShowcase(showcaseId)

    val contentResolver = showcaseFileCleaner.context.contentResolver
    // Observers of the refresh URI are notified once all rows, files and data have been cleared.
    contentResolver.notifyChange(LocalShowcase.REFRESH_CONTENT_URI, null)

    val appSettings1 = AppSettings(context)
    val lastAccessShowcaseId = appSettings1.getLong("lastAccessShowcaseId", -1L)
    // Failures here are swallowed, so the last-access check below still runs.
    try {
        val learningJourneyGuidanceUtils = LearningJourneyGuidanceUtils(context)
        learningJourneyGuidanceUtils.removeDataForShowcase(showcaseId)
    } catch (e: Exception) {
    }
    // Only when the removed showcase was the last one opened is that setting cleared. The next
    // showcase opens only if openNext is true.
    if (lastAccessShowcaseId == showcaseId) {
        appSettings1.edit().remove("lastAccessShowcaseId").apply()
        if (openNext)
            openNextShowcase(context)
    }
}

/**
 * Returns true and launches the showcase when a local row with this id exists. Otherwise it does
 * nothing and returns false.
 */
fun deleteShowcaseIfExists(context: Context, showcaseId: Long): Boolean {
    var deleted = false
    val localShowcaseQuery = QueryBuilder(LocalShowcase::class.java, LocalShowcase.CONTENT_URI)
    localShowcaseQuery.where(null)
        .whereEqual("_id", showcaseId)
    if (localShowcaseQuery.exists(context)) {
        launchShowcase(context, showcaseId)
        deleted = true
    }
    return deleted
}

fun launchShowcase(context: Context, showcaseId: Long) {
    ShowcaseStore.selectShowcase(context, showcaseId)
    val intent = ReinforceMainActivity.createIntent(context)
    // CLEAR_TOP brings an existing main activity to the front and clears activities above it,
    // instead of stacking a new instance on top.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    context.startActivity(intent)
}

fun openNextShowcase(context: Context) {
    val localShowcaseQuery = QueryBuilder(LocalShowcase::class.java, LocalShowcase.CONTENT_URI)
    localShowcaseQuery.orderBy.clear()
    // The limit clause is appended to the order text. The first id returned is therefore the
    // oldest download; for example, with downloads at times 5 and 9, the showcase from time 5
    // opens.
    localShowcaseQuery.orderBy.add("download_timestamp ASC LIMIT 2")
    val localShowcaseIds = localShowcaseQuery.queryIds(context)
    if (!CollectionUtils.isEmpty(localShowcaseIds)) {
        launchShowcase(context, localShowcaseIds[0])
    } else {
        // With no local showcase left, the last-access id and the validation queue are cleared
        // before the login screen starts.
        AppSettings(context).edit().remove("lastAccessShowcaseId").apply()
        AppValidation.queue.clear()
        context.startActivity(LoginActivity.createIntent(context))
        val activity = r.z.v.b(context)
        // The returned activity, when there is one, is finished so the user does not return to it
        // from the login screen.
        if (activity != null) {
            activity.finish()
        }
    }
}
