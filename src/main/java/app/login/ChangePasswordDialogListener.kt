/*
 * When onRegisterResult reports completion, this calls LoginFragment.navigateAfterLogin with the
 * parent dialog's activity; otherwise it does nothing.
 */
package app.login

class ChangePasswordDialogListener(private val parent: ChangePasswordDialog, private val dialog: LoginFragment) : ChangePasswordDialog.Listener {


    override fun onRegisterResult(complete: Boolean) {
        if(complete) {
            val context = parent.activity
            LoginFragment.navigateAfterLogin(context!!)
        }
    }
}
