/*
 * Holds the tip to show as a popup and the daily tip for a showcase, refreshed whenever
 * notifyTipReady broadcasts locally. On each broadcast the stored tip queue is loaded and its
 * leading due tips and onboarding tip are staged in memory. The popup and daily-tip LiveData are
 * then updated. commitQueuedTipChanges later records the staged tips as shown and saves the queue.
 * The receiver is registered at construction and unregistered in onCleared.
 */
package app.mastery

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.actions.ShowcaseStore
import app.course.model.Tip
import app.lifecycle.OneTimeLiveData
import app.showcase.download2.TipShownService
import com.pelneria.android.surge9.content.tip.TipQueue
import java.util.ArrayList
import java.util.Date

class TipViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private val TIP_READY_ACTION = TipViewModel::class.java.name + ".ACTION_TIP_IS_READY"

        /**
         * Any context works, since the broadcast goes through the process-wide
         * LocalBroadcastManager to every live TipViewModel.
         */
        fun notifyTipReady(context: Context) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(TIP_READY_ACTION))
        }
    }

    private val tipReadyReceiver: BroadcastReceiver = TipReadyReceiver()

    private val dailyTipLiveData = MutableLiveData<Tip?>()
    private val showPopupLiveData = OneTimeLiveData<Tip?>()

    private var tipQueue: TipQueue? = null
    private var showcaseId: Long? = null

    /**
     * Staged tips stay here until commitQueuedTipChanges clears them. Queued tips accumulate
     * across broadcasts, while the onboarding id is replaced on each staging.
     */
    private var storedDueOnboardingTipId: Long? = null
    private var storedDueQueuedTips = ArrayList<TipQueue.QueuedTip>()

    init {
        LocalBroadcastManager.getInstance(application).registerReceiver(tipReadyReceiver, IntentFilter(TIP_READY_ACTION))
    }

    override fun onCleared() {
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(tipReadyReceiver)
    }

    /**
     * Intended to run after staging. showcaseId is set before anything is staged, so the non-null
     * assertions are reached only when staged tips exist.
     */
    fun commitQueuedTipChanges() {
        val tipsShown = TipShownService(getApplication())
        // Each staged queued tip is recorded with its own due date. The onboarding tip below is
        // recorded with the current time.
        storedDueQueuedTips.forEach { tip: TipQueue.QueuedTip ->
            tipsShown.markShown(showcaseId!!, tip.tipId, tip.dueDate)
            tipQueue?.queuedTips?.remove(tip)
        }
        storedDueQueuedTips.clear()

        storedDueOnboardingTipId?.let { tipId: Long ->
            tipsShown.markShown(showcaseId!!, tipId, Date())
        }
        storedDueOnboardingTipId = null

        // The onboarding id is cleared on the in-memory queue before it is persisted.
        tipQueue?.onboardingTipId = null
        tipQueue?.let { TipQueueUtils.saveQueue(getApplication(), it) }
    }

    fun getDailyTip(): LiveData<Tip?> {
        return dailyTipLiveData
    }

    fun getTipForShowPopup(): OneTimeLiveData<Tip?> {
        return showPopupLiveData
    }

    private fun stageTipQueueChangesAndNotify() {
        val showcase = ShowcaseStore.getInstance(getApplication())
        if (showcase != null) {
            // Staging happens only for the first showcase seen by this ViewModel; broadcasts while
            // another showcase is current change nothing.
            if (showcaseId == null || showcaseId == showcase.id) {
                if (showcaseId == null) {
                    showcaseId = showcase.id
                }
                // A missing schedule or a null enabled flag counts as enabled; only an explicit
                // false disables tips.
                if (showcase.showcase.tipSchedule?.enabled != false) {
                    var tipQueue: TipQueue? = null
                    if (TipQueueUtils.queueExists(getApplication(), showcase.id)) {
                        tipQueue = TipQueueUtils.loadQueue(getApplication(), showcase.id)
                        // If loading fails, the queue kept from the previous staging is used
                        // instead.
                        if (tipQueue == null) {
                            tipQueue = this.tipQueue
                        }

                        if (tipQueue != null) {
                            val now = Date()
                            // Only the leading run of due tips is staged, since the loop stops at
                            // the first future tip. For example, due dates [yesterday, now,
                            // tomorrow] stage the first two and leave tomorrow queued.
                            while (tipQueue.queuedTips.isNotEmpty() && tipQueue.queuedTips.first().dueDate
                                    .compareTo(now) <= 0
                            ) {
                                storedDueQueuedTips.add(tipQueue.queuedTips.removeAt(0))
                            }
                            storedDueOnboardingTipId = tipQueue.onboardingTipId
                            tipQueue.onboardingTipId = null
                            this.tipQueue = tipQueue
                        }

                        // There may be a due tip, look it up in the showcase by its id
                        val dueTipId: Long? = storedDueOnboardingTipId ?: storedDueQueuedTips.lastOrNull()
                            ?.tipId
                        val tipToDisplay: Tip? = dueTipId?.let { showcase.getTip(it) }
                        showPopupLiveData.setValue(tipToDisplay)

                        // Without a due tip, the daily tip is shown instead
                        dailyTipLiveData.setValue(
                            tipToDisplay ?: TipQueueUtils.selectDailyTip(getApplication(), showcase.id)
                        )
                    }
                }
            }
        }
    }

    private inner class TipReadyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            stageTipQueueChangesAndNotify()
        }
    }
}
