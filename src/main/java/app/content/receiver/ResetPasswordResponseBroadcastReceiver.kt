/*
 * Delivers password-reset outcomes to a ResetPasswordListener through broadcast intents. newIntent
 * selects the success or failure action, and createIntentFilter subscribes to both. onReceive maps
 * a success to onResult(true, null) and a failure to onResult(false, errorResponse). The action
 * and extra names are built from this class's name, so a sender and a receiver match only when
 * both use this companion.
 */
package app.content.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.login.ResetPasswordListener

public class ResetPasswordResponseBroadcastReceiver(private val listener: OnResetPasswordListener?) : BroadcastReceiver() {

    public interface OnResetPasswordListener : ResetPasswordListener

    /**
     * A null intent, or any action other than the two defined here, falls through both branches
     * without a callback.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        if (successAction == intent?.action) {
            (listener as ResetPasswordListener?)?.onResult(true, null)
        } else if (failedAction == intent?.action && listener != null) {
            // A failure intent whose extra is missing or null is passed on with a null error
            // response.
            val errorResponse = intent?.getSerializableExtra(errorResponseExtra) as RestErrorResponse?
            (listener as ResetPasswordListener).onResult(false, errorResponse)
        }
    }

    companion object {

        internal val successAction = ResetPasswordResponseBroadcastReceiver::class.java.name + ".RESET_PASSWORD_SUCCESS"
        internal val failedAction = ResetPasswordResponseBroadcastReceiver::class.java.name + ".RESET_PASSWORD_FAILED"
        internal val errorResponseExtra = ResetPasswordResponseBroadcastReceiver::class.java.name + ".errorResponse"

        /**
         * Passing result = false with a null errorResponse builds an intent that onReceive reports
         * with a null error response.
         */
        fun newIntent(result: Boolean, errorResponse: RestErrorResponse?): Intent =
                if (result) {
                    Intent(successAction)
                } else {
                    Intent(failedAction).putExtra(errorResponseExtra, errorResponse)
                }


        /**
         * The receiver must be registered with this filter, because a filter covering only one
         * action would keep the other outcome from reaching onReceive.
         */
        fun createIntentFilter(): IntentFilter {
            val intentFilter = IntentFilter(successAction)
            intentFilter.addAction(failedAction)

            return intentFilter
        }
    }

}
