/*
 * Enables the given view while the edited text is not empty and disables it when the text becomes
 * empty.
 */
package app.reinforce

import android.text.Editable
import android.text.TextWatcher
import android.view.View

internal class PositiveButtonWatcher(private val view: View)
    : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        view			.	isEnabled = s	.	length	>			0
    }

    override fun afterTextChanged(s: Editable) {
    }
}
