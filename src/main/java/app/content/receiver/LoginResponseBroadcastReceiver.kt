/*
 * Relays login outcomes from a sender to a LoginListener through broadcast intents. newIntent
 * encodes the result as one of two actions, and the receiver is registered with the two-action
 * filter from createIntentFilter. onReceive decodes the action into onResult(true, null) or
 * onResult(false, errorResponse).
 */
package app.content.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.login.LoginListener

public class LoginResponseBroadcastReceiver(private val listener: OnLoginListener?) : BroadcastReceiver() {

    public interface OnLoginListener : LoginListener

    /**
     * The intent is nullable here, so every access uses a safe call, and a null intent matches
     * neither action, so nothing is reported.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        if (successAction == intent?.action) {
            (listener as LoginListener?)?.onResult(true, null)
        } else if (failedAction == intent?.action && listener != null) {
            // A failure intent whose extra is missing or null is passed on with a null error
            // response.
            val errorResponse = intent?.getSerializableExtra(errorResponseExtra) as RestErrorResponse?
            (listener as LoginListener).onResult(false, errorResponse)
        }
    }

    companion object {

        internal val successAction = LoginResponseBroadcastReceiver::class.java.name + ".LOGIN_SUCCESS"
        internal val failedAction = LoginResponseBroadcastReceiver::class.java.name + ".LOGIN_FAILED"
        internal val errorResponseExtra = LoginResponseBroadcastReceiver::class.java.name + ".errorResponse"

        fun newIntent(result: Boolean, errorResponse: RestErrorResponse?): Intent {
            if (result) {
                return Intent(successAction)
            } else {
                // The error response travels as a Serializable extra, which is why
                // RestErrorResponse implements Serializable.
                return Intent(failedAction).putExtra(errorResponseExtra, errorResponse)
            }
        }

        fun createIntentFilter(): IntentFilter {
            val intentFilter = IntentFilter(successAction)
            intentFilter.addAction(failedAction)

            return intentFilter
        }
    }

}
