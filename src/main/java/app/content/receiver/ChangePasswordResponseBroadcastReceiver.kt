/*
 * Turns change-password outcomes into broadcast intents and back into listener callbacks. A sender
 * builds an intent with newIntent, and a caller registers an instance using the filter from
 * createIntentFilter. onReceive then maps the action back to onResult(true, null) or
 * onResult(false, errorResponse). Both sides use the same companion strings, so they must match
 * for a broadcast to reach the listener.
 */
package app.content.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.login.ChangePasswordListener

/**
 * A null listener is accepted, and onReceive then ignores both actions.
 */
class ChangePasswordResponseBroadcastReceiver(private val listener: OnChangePasswordListener?) : BroadcastReceiver() {

    interface OnChangePasswordListener : ChangePasswordListener

    override fun onReceive(context: Context, intent: Intent) {
        if (successAction == intent.action) {
            (listener as ChangePasswordListener?)?.onResult(true, null)
        } else if (failedAction == intent.action && listener != null) {
            // The cast is nullable, so a failure broadcast without the extra is passed on with a
            // null error response; newIntent with a null errorResponse produces exactly that.
            val errorResponse = intent.getSerializableExtra(errorResponseExtra) as RestErrorResponse?
            (listener as ChangePasswordListener).onResult(false, errorResponse)
        }
    }

    companion object {

        /**
         * Prefixing each name with the fully qualified class name keeps these actions and extras
         * apart from those of the other receivers in this package.
         */
        internal val successAction = ChangePasswordResponseBroadcastReceiver::class.java.name + ".CHANGE_PASSWORD_SUCCESS"
        internal val failedAction = ChangePasswordResponseBroadcastReceiver::class.java.name + ".CHANGE_PASSWORD_FAILED"
        internal val errorResponseExtra = ChangePasswordResponseBroadcastReceiver::class.java.name + ".errorResponse"

        fun newIntent(result: Boolean, errorResponse: RestErrorResponse?): Intent =
                if (result) {
                    Intent(successAction)
                } else {
                    Intent(failedAction).putExtra(errorResponseExtra, errorResponse)
                }


        fun createIntentFilter(): IntentFilter {
            val intentFilter = IntentFilter(successAction)
            intentFilter.addAction(failedAction)
            return intentFilter
        }
    }
}
