/*
 * syncData runs CacheInitializer on a background thread and posts its result to FirstLoadCallback
 * on the main thread. onCreate ties validation broadcasts, tip popups and app-update results to
 * observers scoped to this activity. unlock decides whether an item opens, asks for its code or
 * tells its lock date, and createProgressDialog keeps one progress dialog per activity for
 * setLoading.
 */
package com.pelneria.android.surge9.app.controller.base

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.actions.ShowcaseStore
import app.activity.AppUpdateViewModel
import app.activity.BaseActivity
import app.activity.FirstLoadCallback
import app.activity.ShowcaseDialogObserver
import app.activity.ShowcaseIntentObserver
import app.activity.ShowcaseResultObserver
import app.cache.service.CacheInitializer
import app.coaching.quiz.ui.MenuQuizzesDialogFragment
import app.coaching.quiz.ui.ResultsFragment
import app.competency.unlock.UnlockManager
import app.course.model.UnlockableItem
import app.lock.LockCodeDialog
import app.lock.LockDateDialog
import app.lock.LockUnlocker
import app.mastery.TipViewModel
import com.pelneria.android.surge9.app.controller.quiz.ChoicesLevelFragment
import com.pelneria.android.surge9.app.lifecycle.LocalBroadcastObserver
import com.pelneria.android.surge9.app.service.RecalculateTipQueueIntentService
import com.pelneria.android.surge9.app.service.validation.AppValidationIntentService
import java.util.Date

/**
 * Base of the home screen: syncs the learning data of the current showcase, shows queued
 * validation prompts, tip popups and app updates, and unlocks items for the quizzes dialog.
 * The observers in app.activity reach it as ActivityProgressFragment.
 */
abstract class BaseMainActivity : BaseActivity(), LockUnlocker, MenuQuizzesDialogFragment.IQuizDialogActivity, ResultsFragment.OnUnlockListener {

    /**
     * Created lazily and scoped to this activity, so it survives configuration changes.
     */
    val appUpdateViewModel: AppUpdateViewModel by lazy { ViewModelProvider(this).get(AppUpdateViewModel::class.java) }
    private val tipViewModel: TipViewModel by lazy { ViewModelProvider(this).get(TipViewModel::class.java) }

    // Set once the first sync of this activity has ended, successfully or not
    var isLoaded = false
    private var progressDialog: Dialog? = null
    /**
     * Guards unlock against re-entry while notUnlocked runs; see the lock-date branch.
     */
    private var tellingLockDate = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each invalid-app broadcast shows the next queued prompt; a log-out runs LoadDataAction.
        lifecycle.addObserver(LocalBroadcastObserver(this, AppValidationIntentService.notifyInvalidAction)
            .observe(this, ShowcaseIntentObserver(this)))
        tipViewModel.getTipForShowPopup().observe(this, ShowcaseDialogObserver(this))
        appUpdateViewModel.observe(this, ShowcaseResultObserver(this))
    }

    /** Called on the main thread each time a sync started by syncData has ended. */
    open fun onAllDataSynced() {
        // An override that skips super stops tips from being announced after a sync.
        TipViewModel.notifyTipReady(this)
    }

    fun finishLoading() {
        onAllDataSynced()
    }

    /** Syncs every cached learning record of the current showcase in the background. */
    fun syncData() {
        // Everything the thread needs is captured on the calling thread first; only the result
        // crosses back, through handler.
        val store = ShowcaseStore.getInstance(this)
        val context = applicationContext
        val callback = FirstLoadCallback(this)
        val handler = Handler(Looper.getMainLooper())
        isLoaded = false
        Thread {
            try {
                // Without a current store nothing is initialised, and the result is false.
                val synced = store != null && CacheInitializer.initialize(context, store.userId, store.showcaseId)
                handler.post {
                    store?.showcase?.checklists?.forEach { it.relatedCategories = null } // the synced ticks are read again
                    // onChanged runs before onCompleted, and both get the same flag.
                    callback.onChanged(synced); callback.onCompleted(synced)
                }
            } catch (e: Exception) {
                // An exception from initialisation reaches the callback as onException on the main
                // thread, in place of onChanged and onCompleted.
                handler.post { callback.onException(e) }
            }
        }.start()
    }

    /** Rebuilds the tip queue of the downloaded showcase; its end shows the tips now due. */
    fun invokeOnDownloadCompleted() {
        RecalculateTipQueueIntentService.enqueue(this)
    }

    fun getDownloadFutureViewModel(): TipViewModel = tipViewModel

    /**
     * Tells a missing extra from a stored 0: an absent extra gives null, and putExtra(name, 0L)
     * gives 0.
     */
    fun Intent.getLongExtraOrNull(name: String): Long? = if (hasExtra(name)) getLongExtra(name, 0) else null

    override fun unlock(context: Context, unlockableItem: UnlockableItem<*>, unlocked: (Context) -> Unit, notUnlocked: (Context) -> Unit) {
        // the lock state is worked out afresh, whichever menu, journey step or link opens the item
        ShowcaseStore.getInstance(context)?.let { UnlockManager(context).updateLockState(it.showcaseId, unlockableItem) }
        val lockDate = unlockableItem.localLockDate
        // The first matching branch wins. For example, a locked item with a code and a lock date
        // already past opens at once, and a date equal to now also counts as past.
        when {
            // a passed lock date or an entered code opens the item; unmet preconditions keep it shut
            (!unlockableItem.isLocked && unlockableItem.precondition?.quizzes.isNullOrEmpty()) || unlockableItem.isReviewed || (lockDate != null && !lockDate.after(Date())) -> unlocked(context)
            // The code dialog gets unlocked as its unlock function; this call returns at once.
            !unlockableItem.lockCode.isNullOrEmpty() -> LockCodeDialog.newInstance(unlockableItem, false)
                .apply { setUnlockCodeFunction(unlocked) }.show(supportFragmentManager, null)
            lockDate != null -> {
                // the locked callback may open the item's menu, which asks again: the date is told once, over that menu
                val told = tellingLockDate
                tellingLockDate = true
                notUnlocked(context)
                tellingLockDate = told
                if (!told) LockDateDialog.newInstance(lockDate, unlockableItem.unlockableType, unlockableItem.lockMessage).show(supportFragmentManager, null)
            }
            else -> notUnlocked(context)
        }
    }

    /**
     * Found two levels deep, as the "choices" child of the "quizzes" fragment; null if either is
     * missing or of another type.
     */
    override val choicesLevelFragment: ChoicesLevelFragment?
        get() = supportFragmentManager.findFragmentByTag("quizzes")?.childFragmentManager?.findFragmentByTag("choices") as? ChoicesLevelFragment

    /**
     * javaClass is the runtime class, so a subclass gets an intent for itself.
     */
    override fun createIntent(quizId: Long, firstQuestionId: Long): Intent =
        Intent(this, javaClass).putExtra("quizId", quizId).putExtra("firstQuestionId", firstQuestionId)

    /** The results screen works out unlocks and awards under the progress dialog. */
    override fun setLoading(loading: Boolean) = if (loading) createProgressDialog(this).show() else progressDialog?.dismiss() ?: Unit

    override fun onDestroy() {
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroy()
    }

    /**
     * createProgressDialog reuses the stored dialog: setLoading(false) dismisses it without
     * clearing the field, so the next setLoading(true) shows the same one.
     */
    companion object {
        /** One progress dialog per activity, so a later call can dismiss the one shown earlier. */
        fun createProgressDialog(host: BaseMainActivity): Dialog =
            host.progressDialog ?: ProgressDialog(host).apply {
                // Indeterminate and not cancelable, so Back or a tap outside cannot close it;
                // within this class, only setLoading(false) or onDestroy does.
                isIndeterminate = true
                setCancelable(false)
            }.also { host.progressDialog = it }
    }
}
