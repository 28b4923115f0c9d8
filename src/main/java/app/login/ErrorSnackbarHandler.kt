/*
 * Passes an error message, with the argument 0, to v.a and calls show on the result. This happens
 * only when the fragment's view and its messagePlaceHolder view both exist.
 */
package app.login

import android.view.View
import com.swissvbs.asco.reinforce.R
import r.z.v

class ErrorSnackbarHandler(private val fragment: AccountFragment) : Function1<CharSequence, Unit> {
    override fun invoke(errorMessage: CharSequence) {
        val errorMsg = errorMessage

        // The fragment's view is null before it is created or after it is destroyed, so a message
        // arriving then is dropped.
        val view: View? = fragment.view
        view?.let {
            val contentView = it.findViewById<View>(R.id.messagePlaceHolder)
            contentView?.let {
                val snackbar = v.a(
                    contentView, errorMsg, 0
                )
                snackbar?.show()
            }
        }
    }
}
