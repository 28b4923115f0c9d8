/*
 * Keeps one process-wide queue of invalid-state items and presents them one at a time. Producers
 * add items with addQueue, then notify sends a local broadcast with
 * AppValidationIntentService.notifyInvalidAction. doNextQueue takes an activity and looks only at
 * the head item: user and session expiry show a dialog whose OK runs the stored logout listener,
 * showcase expiry shows a dialog whose OK removes the item and handles the next one, and a
 * showcase switch is removed at once and opens the next showcase. The logout listener is shared
 * state, replaced on every doNextQueue call.
 */
package app.expiry

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.activity.BaseModalDialogFragment
import app.progress.ConfirmDialog
import app.reinforce.openNextShowcase
import com.pelneria.android.surge9.app.service.validation.AppValidationIntentService
import com.swissvbs.asco.reinforce.R
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue

object AppValidation {

    val queue = ConcurrentLinkedQueue<AppInvalidItem>()

    private var onLogOutListener: (() -> Unit)? = null

    @JvmStatic
    fun notifySessionExpired(context: Context) {
        // Dropping all earlier items makes the session-expiry dialog the next and only pending
        // item.
        queue.clear()
        val title = context.getText(R.string.session_expired)
        val message = context.getText(R.string.re_login_to_continue)
        addQueue(AppInvalidItem(AppInvalidType.SessionExpired, null, message).also { it.title = title })
        notify(context)
    }

    @JvmStatic
    fun addQueue(item: AppInvalidItem) {
        queue += item
    }

    fun isInQueue(type: AppInvalidType): Boolean = queue.any { it.type == type }

    @JvmStatic
    fun doNextQueue(activity: AppCompatActivity, onLogOutListener: (() -> Unit)? = null) {
        synchronized(AppValidation::class.java) {
            // Stored before the empty check, so even a call that shows nothing replaces the
            // listener, and a null argument clears it.
            this.onLogOutListener = onLogOutListener
            // peek leaves the head queued; it is removed only by the showcase-expired OK listener
            // or by the switch branch below.
            val current = queue.peek() ?: return

            when (current.type) {
                AppInvalidType.UserExpired, AppInvalidType.SessionExpired -> ConfirmDialog.MessageDialog(activity).run {
                    current.title?.let { setTitle(it, false) }
                    current.message?.let { message = it }
                    // reads the listener stored at click time
                    addButton(R.string.ok) { _, _ -> AppValidation.onLogOutListener?.invoke() }
                    isCancelable = false
                    show(activity.supportFragmentManager)
                }

                AppInvalidType.ShowcaseExpired -> ConfirmDialog.MessageDialog(activity).run {
                    current.title?.let { setTitle(it, false) }
                    current.message?.let { message = it }
                    addButtonWithListener(R.string.ok, DefaultDoNextOnClickListener(activity, current, null))
                    isCancelable = false
                    show(activity.supportFragmentManager)
                }

                AppInvalidType.SwitchShowcase -> {
                    queue.remove(current)
                    openNextShowcase(activity)
                }
            }
        }
    }

    @JvmStatic
    fun notify(context: Context) {
        // An empty queue sends no broadcast.
        if (queue.isNotEmpty()) {
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent(AppValidationIntentService.notifyInvalidAction))
        }
    }

    class DefaultDoNextOnClickListener(
            activity: AppCompatActivity,
            val item: AppInvalidItem,
            val callback: ((activity: AppCompatActivity, item: AppInvalidItem) -> Unit)?
    ) : BaseModalDialogFragment.DialogButtonListener {
        /**
         * Held weakly so a shown dialog does not keep the activity alive; if the activity is gone,
         * a click only removes the item.
         */
        private val activityRef = WeakReference(activity)

        override fun onClick(dialogFragment: BaseModalDialogFragment, buttonId: Int) {
            queue.remove(item)
            activityRef.get()?.let { activity ->
                doNextQueue(activity, onLogOutListener)
                callback?.invoke(activity, item)
            }
        }
    }

}
