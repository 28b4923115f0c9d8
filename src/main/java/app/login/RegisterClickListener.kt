/*
 * Each click creates a RegisterDialog with null and shows it through the owner's fragment manager
 * under the tag registerDialog.
 */
package app.login

import android.view.View

class RegisterClickListener(private val owner: LoginFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        RegisterDialog.create(null)
            .show(owner.fragmentManager!!, "registerDialog")
    }
}
