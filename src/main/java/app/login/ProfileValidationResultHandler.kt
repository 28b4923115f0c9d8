/*
 * Handles the result of a user profile check on the login screen. A valid profile moves on via
 * LoginFragment.navigateAfterLogin. An invalid one refills the email field with the saved login
 * email when that email is non-empty.
 */
package app.login

import android.text.TextUtils
import android.widget.EditText
import app.activity.mapping.AppSettings
import com.swissvbs.asco.reinforce.R

class ProfileValidationResultHandler(private val dialog: LoginFragment) : LoginFragment.ValidateUserProfileCallback {
    override fun onValid() {
        val context = dialog.activity
        LoginFragment.navigateAfterLogin(context!!)
    }

    override fun onInvalid() {
        val context = dialog.context!!
        val email = AppSettings.getPreFilledLoginEmail(context)
        if(!TextUtils.isEmpty(email)) {
            // If the fragment's view is already gone, the saved email is silently not applied.
            val emailEditText = dialog.getView()?.findViewById<EditText>(R.id.email)
            emailEditText?.setText(email)
        }
    }
}
