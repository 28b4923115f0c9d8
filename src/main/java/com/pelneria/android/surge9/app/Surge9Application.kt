/*
 * onCreate wires everything once per process, in order: the instance, the ForegroundTracker, the
 * ManagerConfig loader, the network job and the version check. Both listener branches read
 * AppSettings.getCurrentUser() each time they run, so they follow sign-in and sign-out without
 * being registered again.
 */
package com.pelneria.android.surge9.app

import android.app.Activity
import android.content.Intent
import app.activity.mapping.AppSettings
import app.cache.ManagerConfig
import app.core.SessionException
import app.core2.CoreApplication
import app.foreground.ForegroundListener
import app.foreground.ForegroundTracker
import app.schedule.InactivityScheduleUtils
import com.pelneria.android.surge9.app.controller.user.LoginActivity
import com.pelneria.android.surge9.app.service.job.NetworkStateTaskService
import com.pelneria.android.surge9.app.service.validation.AppValidationIntentService
import d.f.a.support.VersionChecker

/**
 * The app's process: besides what CoreApplication sets up, it tracks foreground and background,
 * gives ManagerConfig the signed-in user, schedules the network job and checks the session and
 * licence of a signed-in user each time the app comes to the foreground.
 */
open class Surge9Application : CoreApplication() {

    /** Told by ForegroundTracker when the app goes to the background or comes back. */
    interface AppStateListener : ForegroundListener {
        fun onBackground()

        fun onForeground(activity: Activity)
    }

    private val appStateListener = object : AppStateListener {
        override fun onBackground() {
            // Inactivity reminders count from the time the user leaves the last showcase opened.
            val context = this@Surge9Application
            val showcaseId = AppSettings(context).lastAccessShowcaseId
            // All three must hold: a signed-in user, a showcase id above 0 and a classification
            // for that showcase; otherwise nothing is scheduled.
            if (AppSettings.getCurrentUser() != null && showcaseId > 0 && InactivityScheduleUtils.hasClassification(context, showcaseId)) {
                // The schedule is created only when missing, so a repeated trip to the background
                // keeps the existing schedule and only schedules its next trigger time again.
                if (InactivityScheduleUtils.getSchedule(context, showcaseId) == null) InactivityScheduleUtils.createSchedule(context, showcaseId)
                InactivityScheduleUtils.scheduleInactivity(context, showcaseId, InactivityScheduleUtils.getNextTriggerTime(context, showcaseId), 1)
            }
        }

        override fun onForeground(activity: Activity) {
            // The session/licence check needs a user; it ends in a forced logout when it fails.
            if (AppSettings.getCurrentUser() != null) {
                AppValidationIntentService.enqueueValidation(this@Surge9Application)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set right after super.onCreate(); reading instance before this throws
        // UninitializedPropertyAccessException.
        instance = this

        val foregroundTracker = ForegroundTracker(appStateListener)
        // Registered for both activity lifecycle and component callbacks, so one tracker receives
        // both kinds.
        registerActivityLifecycleCallbacks(foregroundTracker)
        registerComponentCallbacks(foregroundTracker)

        ManagerConfig.setLoader(object : ManagerConfig.ConfigLoader {
            override fun load(): ManagerConfig {
                // With nobody signed in, loading fails with SessionException instead of building a
                // config; a null organization name or email becomes an empty string.
                val user = AppSettings.getCurrentUser() ?: throw SessionException("No user is signed in.")
                // Job id 2 is the one NetworkStateTaskService uses for the submission queue.
                return ManagerConfig(user.organizationId, user.organizationName ?: "", user.id, user.email ?: "", 2)
            }

            // True whenever the current user's id differs from userId, also when nobody is signed
            // in: signed in as 7, hasChanged(7) is false and hasChanged(8) is true.
            override fun hasChanged(userId: Long): Boolean = AppSettings.getCurrentUser()?.id != userId
        })

        // Scheduled on every process start.
        NetworkStateTaskService.scheduleNetworkJob(this)

        val preferences = AppSettings(this).preferences
        VersionChecker.checkVersionUpgrade(this, object : VersionChecker.VersionSource {
            // 0 comes back when no version code has been saved yet, as on a first install.
            override fun getSavedVersionCode(): Long = preferences.getLong("versionCode", 0L)

            override fun setSavedVersionCode(versionCode: Long) {
                preferences.edit().putLong("versionCode", versionCode).apply()
            }
        }) { _, _ ->
            // A new version checks for app updates afresh, as a remote-config push does.
            preferences.edit()
                .putBoolean("remoteConfigStateStale", true)
                .remove("appUpdateCheckLastTimestamp")
                .apply()
        }
    }

    /** After the logout run by the main screen (LoadDataAction), the app starts over. */
    fun onDataLoaded(host: Activity) {
        restart(host)
    }

    companion object {
        lateinit var instance: Surge9Application
            private set

        /** Starts the login screen as a fresh task and closes [activity]. */
        fun restart(activity: Activity) {
            // NEW_TASK with CLEAR_TASK drops every activity of the task, so the login screen
            // becomes the only one and Back cannot return to earlier screens.
            activity.startActivity(LoginActivity.createIntent(activity)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            activity.finish()
        }
    }
}
