/*
 * Decides whether the installed app must be updated, may be updated or is current, using two
 * version strings from remote config, and shows or dismisses a matching dialog. The view model
 * starts a check when it is created. The check compares the installed version name, part by part,
 * with a minimum version and a latest version, then posts the result to a LiveData. Screens
 * subscribe through observe and pass each value to displayAppUpdateDialog. That function finds
 * earlier dialogs by their fragment tag and dismisses the other kind before it shows one.
 */
package app.activity

import android.app.Application
import android.util.Log
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.activity.mapping.AppSettings
import app.progress.ConfirmDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import d.f.a.support.PermissionContextWrapper as ActivityFragmentWrapper
import com.swissvbs.asco.reinforce.R
import java.util.Date

class AppUpdateViewModel(application: Application) : AndroidViewModel(application) {

  companion object {
    /**
     * The two tags let later calls find a dialog shown earlier in the fragment manager and tell an
     * optional prompt from a forced one.
     */
    private val optionalFragmentTag = AppUpdateViewModel::class.java.name + ".optional"
    private val forceFragmentTag = AppUpdateViewModel::class.java.name + ".force"

    fun displayAppUpdateDialog(context: ActivityFragmentWrapper, appUpdateType: AppUpdateType) {
      // A dialog shown by an earlier result may still wait in a pending transaction; the lookups
      // by tag below only find it once that has run.
      context.fragmentManager?.executePendingTransactions()
      when (appUpdateType) {
        AppUpdateType.Optional -> showAppUpdateDialog(context, true)
        AppUpdateType.Force -> showAppUpdateDialog(context, false)
        // Dismissing both dialogs removes any prompt left over from an earlier result once the app
        // counts as current.
        AppUpdateType.NoUpdate -> {
          val optionalDialog = context.fragmentManager?.findFragmentByTag(optionalFragmentTag)
          if (optionalDialog is DialogFragment) {
            optionalDialog.dismiss()
          }
          val forceDialog = context.fragmentManager?.findFragmentByTag(forceFragmentTag)
          if (forceDialog is DialogFragment) {
            forceDialog.dismiss()
          }
        }
      }
    }

    private fun showAppUpdateDialog(context: ActivityFragmentWrapper, isOptional: Boolean) {
      // Without a fragment manager no dialog can be shown, so the call does nothing.
      val parentFragmentManager = context.fragmentManager ?: return
      val tag: String
      // Showing one kind first dismisses the other, so an optional prompt gives way to a forced
      // one and the other way round.
      if (isOptional) {
        val forceDialog = context.fragmentManager?.findFragmentByTag(forceFragmentTag)
        if (forceDialog is DialogFragment) {
          forceDialog.dismiss()
        }
        tag = optionalFragmentTag
      } else {
        val optionalDialog = context.fragmentManager?.findFragmentByTag(optionalFragmentTag)
        if (optionalDialog is DialogFragment) {
          optionalDialog.dismiss()
        }
        tag = forceFragmentTag
      }
      // The tag lookup keeps the same result, delivered again to a new observer, from stacking a
      // second identical dialog.
      if (parentFragmentManager.findFragmentByTag(tag) == null) {
        ConfirmDialog.MessageDialog(context).apply {
          setTitle(context.getText(R.string.app_update), false)
          message = context.getText(if (isOptional) R.string.app_update_prompt else R.string.app_update_force)
          setPositiveButton(R.string.update) { _, _ ->
            r.z.v.c(context, context.packageName)
          }
          // Only the optional dialog offers a way out, and that choice is recorded through
          // AppSettings; the forced dialog has just the update button.
          if (isOptional) {
            setNegativeButton(R.string.not_now) { _, _ ->
              AppSettings.dismissAppUpdate(context)
            }
          }
          // Back presses and taps outside cannot close the dialog, so the user has to press a
          // button.
          isCancelable = false
          create()
          show(parentFragmentManager, tag)
        }
      }
    }
  }

  enum class AppUpdateType {
    NoUpdate, Optional, Force
  }

  /**
   * Holds the latest result; null means no decision was made, either because the check was
   * postponed or because the fetch failed.
   */
  private val liveData = MutableLiveData<AppUpdateType>()

  /**
   * The check runs once per view model instance; any later check needs an explicit call to
   * checkForAppUpdate.
   */
  init {
    checkForAppUpdate()
  }

  fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<AppUpdateType>) {
    liveData.observe(lifecycleOwner, observer)
  }

  fun checkForAppUpdate() {
    val context = getApplication<Application>()
    val appUpdateCheckDate = AppSettings.getAppUpdateCheckDate(context)
    // A stored date that is not yet past (now is before or equal to it) skips the fetch and posts
    // null.
    if (appUpdateCheckDate != null && !Date().after(appUpdateCheckDate)) {
      liveData.value = null
    } else {
      val remoteConfig = FirebaseRemoteConfig.getInstance()
      // A stale remote config is fetched right away, otherwise at most every 12 hours
      val fetchInterval = when {
        // The flag defaults to true, so the first check ever fetches fresh values; a successful
        // fetch clears it below.
        AppSettings(context).preferences.getBoolean("remoteConfigStateStale", true) -> 0L
        else -> 43200L
      }
      remoteConfig.setConfigSettingsAsync(
          FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(fetchInterval).build())
      // A Tasks listener added without an executor runs on the main thread, which setting
      // liveData.value requires.
      remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
        if (task.isSuccessful) {
          var appUpdateType = AppUpdateType.NoUpdate
          val settingsEditor = AppSettings(context).edit()
          settingsEditor.editor.putBoolean("remoteConfigStateStale", false)
          settingsEditor.editor.apply()
          // The version name is split on dots, and trailing empty parts are dropped, so "2.1."
          // yields the parts 2 and 1.
          val versionParts = context.packageManager.getPackageInfo(context.packageName, 0).versionName
              .split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
          val currentMajorMinor = versionPart(versionParts, 0)
          val currentPatch = versionPart(versionParts, 1)
          val currentRevision = versionPart(versionParts, 2)
          val currentBuild = versionPart(versionParts, 3)
          val compatVersion = remoteConfig.getString("asco_advantage_compat_version")
          if (compatVersion.isEmpty()) {
            return@addOnCompleteListener
          }
          val compatVersionParts = compatVersion.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
          val compatMajorMinorInt = versionPart(compatVersionParts, 0)
          val compatPatchInt = versionPart(compatVersionParts, 1)
          val compatRevisionInt = versionPart(compatVersionParts, 2)
          val compatBuildInt = versionPart(compatVersionParts, 3)
          val compatVersionCheck = when {
            currentMajorMinor == compatMajorMinorInt -> when {
              currentPatch == compatPatchInt -> when {
                currentRevision == compatRevisionInt -> currentBuild - compatBuildInt
                else -> currentRevision - compatRevisionInt
              }
              else -> currentPatch - compatPatchInt
            }
            else -> currentMajorMinor - compatMajorMinorInt
          }
          // A version below the minimum forces the update, and the latest version is then not read
          // at all.
          if (compatVersionCheck < 0) {
            appUpdateType = AppUpdateType.Force
          } else {
            val latestVersion = remoteConfig.getString("asco_advantage_latest_version")
            if (latestVersion.isEmpty()) {
              return@addOnCompleteListener
            }
            val latestVersionParts = latestVersion.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
            val latestMajorMinorInt = versionPart(latestVersionParts, 0)
            val latestPatchInt = versionPart(latestVersionParts, 1)
            val latestRevisionInt = versionPart(latestVersionParts, 2)
            val latestBuildInt = versionPart(latestVersionParts, 3)
            val latestVersionCheck = when {
              currentMajorMinor == latestMajorMinorInt -> when {
                currentPatch == latestPatchInt -> when {
                  currentRevision == latestRevisionInt -> currentBuild - latestBuildInt
                  else -> currentRevision - latestRevisionInt
                }
                else -> currentPatch - latestPatchInt
              }
              else -> currentMajorMinor - latestMajorMinorInt
            }
            if (latestVersionCheck < 0) {
              appUpdateType = AppUpdateType.Optional
            }
          }
          // The early returns on an empty version string post nothing, so observers keep whatever
          // value they had before.
          liveData.value = appUpdateType
        } else {
          Log.w("Firebase Remote Config", "Fetch failed.")
          // A failed fetch posts null, the same as a postponed check.
          liveData.value = null
        }
      }
    }
  }

}

/**
 * Part [index] of a dotted version: a missing part counts as 0, and a part is read up to its
 * first non-digit, so "3-beta" reads as 3.
 */
private fun versionPart(parts: List<String>, index: Int): Int =
    parts.getOrNull(index)?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
