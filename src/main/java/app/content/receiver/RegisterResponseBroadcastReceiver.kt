/*
 * Carries registration outcomes over broadcast intents to a RegisterListener, with an optional
 * message on success. newIntent picks the success or failure action and attaches the matching
 * extra, and createIntentFilter accepts both actions. onReceive turns them into onResult(true,
 * null, message) or onResult(false, errorResponse, null).
 */
package app.content.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.login.RegisterListener

public class RegisterResponseBroadcastReceiver(private val listener: OnRegisterListener?) : BroadcastReceiver() {

    public interface OnRegisterListener : RegisterListener

    override fun onReceive(context: Context, intent: Intent?) {
        if (successAction == intent?.action) {
            (listener as RegisterListener?)?.onResult(true, null, intent?.getStringExtra(successMessageExtra))
        } else if (failedAction == intent?.action && listener != null) {
            // A failure intent whose extra is missing or null is passed on with a null error
            // response.
            val errorResponse = intent?.getSerializableExtra(errorResponseExtra) as RestErrorResponse?
            (listener as RegisterListener).onResult(false, errorResponse, null)
        }
    }

    companion object {

        internal val successAction = RegisterResponseBroadcastReceiver::class.java.name + ".REGISTER_SUCCESS"
        internal val failedAction = RegisterResponseBroadcastReceiver::class.java.name + ".REGISTER_FAILED"
        internal val errorResponseExtra = RegisterResponseBroadcastReceiver::class.java.name + ".errorResponse"
        internal val successMessageExtra = RegisterResponseBroadcastReceiver::class.java.name + ".successMessage"

        fun newIntent(result: Boolean, errorResponse: RestErrorResponse?, successMessage: String?): Intent =
                if (result) {
                    // A null successMessage is stored as a null String extra, so getStringExtra
                    // returns null and the listener receives null as its third argument.
                    Intent(successAction).putExtra(successMessageExtra, successMessage)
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
