/*
 * Swaps one known English server message for its localized string resource; any other message,
 * null included, passes through unchanged.
 */
package app.mapping.completion

import android.content.Context
import com.swissvbs.asco.reinforce.R

class ErrorMessage {
    companion object {
        fun localizeMessage(message: String?, context: Context): String? {
            return when(message) {
                "Your temporary password will be emailed to you shortly." ->
                    context.getString(R.string.message_your_temporary_password_will_be_emailed)
                else -> message
            }
        }
    }
}
