/*
 * A dialog form whose change button is enabled by a text watcher over the three fields. A tap
 * first offers the passwords to listener. Unless the listener takes them, the form is hidden and
 * ChangePasswordIntentService is started, and the result returns as a local broadcast to
 * changePasswordReceiver. Success dismisses the dialog; failure brings the form back and shows an
 * error.
 */
package app.login

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.content.receiver.ChangePasswordResponseBroadcastReceiver
import app.content.receiver.RestErrorResponse
import app.ui.binding.ChangePasswordFragmentBinding
import app.ui.notice.ErrorDialogHelper
import com.pelneria.android.surge9.app.service.ChangePasswordIntentService
import com.swissvbs.asco.reinforce.R

/**
 * Asks for the current password and a new one (typed twice). Unless the listener takes the change
 * itself, it is sent through ChangePasswordIntentService, and the listener hears the result.
 */
class ChangePasswordDialog : DialogFragment() {

    /** Told whether the password was changed. */
    interface Listener {
        fun onRegisterResult(complete: Boolean)
    }

    interface ChangePasswordDialogListener : Listener {
        /** Returns true when it has handled the change itself; false lets the dialog send it. */
        fun onChangePassword(newPassword: String, oldPassword: String): Boolean

        fun onCancel()
    }

    /**
     * A plain field, so after the framework recreates the dialog it is null until the host sets it
     * again.
     */
    var listener: ChangePasswordDialogListener? = null

    private lateinit var binding: ChangePasswordFragmentBinding

    /**
     * Results broadcast while the dialog is paused are not received. The !! calls rely on the
     * receiver running only between onResume and onPause, when the fragment is attached.
     */
    private val changePasswordReceiver = ChangePasswordResponseBroadcastReceiver(object : ChangePasswordResponseBroadcastReceiver.OnChangePasswordListener {
        override fun onResult(isSuccess: Boolean, errorResponse: RestErrorResponse?) {
            // The listener hears the outcome first, a false one included, before the dialog closes
            // or shows the error.
            listener?.onRegisterResult(isSuccess)
            if (isSuccess) {
                dismiss()
            } else {
                setBusy(false)
                ErrorDialogHelper()
                    .setErrorTitle(context!!, errorResponse?.errorCode, R.string.error)
                    .setErrorInfo(context!!, errorResponse?.errorCode, errorResponse?.errorType, errorResponse?.message)
                    .show(activity!!, context!!, childFragmentManager, view?.findViewById(R.id.messagePlaceHolder))
            }
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No arguments means cancelable; arguments without the key give false from getBoolean.
        isCancelable = arguments?.getBoolean(ARG_CANCELABLE) ?: true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_menu_change_password, container, false)
        val view = binding.root
        val oldPassword = view.findViewById<EditText>(R.id.input_password)
        val newPassword = view.findViewById<EditText>(R.id.input_new_password)
        val confirmPassword = view.findViewById<EditText>(R.id.input_confirm_password)
        val changeButton = view.findViewById<View>(R.id.btn_change_password)

        // The change can be sent once all three fields are filled and the new password is typed the
        // same way twice.
        val fieldWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Re-evaluated after every edit of any field. Example: old "a", new "b" and
                // confirm "b" enable the button; confirm "c" disables it. A matching confirmation
                // is non-empty because the new password is.
                changeButton.isEnabled = oldPassword.text.isNotEmpty() && newPassword.text.isNotEmpty() &&
                    newPassword.text.toString() == confirmPassword.text.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        listOf(oldPassword, newPassword, confirmPassword).forEach { it.addTextChangedListener(fieldWatcher) }
        // Runs the check once, so the button starts out disabled over empty fields.
        fieldWatcher.afterTextChanged(null)

        changeButton.setOnClickListener {
            val old = oldPassword.text.toString()
            val new = newPassword.text.toString()
            // A null listener and a false answer both send the request here. onChangePassword
            // takes the new password first, while the service takes the old one first.
            if (listener?.onChangePassword(new, old) != true) {
                setBusy(true)
                ChangePasswordIntentService.start(context!!, old, new)
            }
        }
        // onCancel returns Unit, never null, so with a listener set only it is called and closing
        // is up to it. Without a listener, the dialog dismisses itself.
        binding.button.setOnClickListener { listener?.onCancel() ?: dismiss() }
        return view
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A dismiss() call does not come through here, so only back presses and outside taps reach
        // the listener this way.
        listener?.onCancel()
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(context!!).registerReceiver(changePasswordReceiver, ChangePasswordResponseBroadcastReceiver.createIntentFilter())
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(changePasswordReceiver)
        super.onPause()
    }

    /** Shows the message at the new password; an empty one clears it. */
    fun setErrorMessage(message: String) {
        // Does nothing while the dialog has no view.
        view?.findViewById<EditText>(R.id.input_new_password)?.error = if (message.isEmpty()) null else message
    }

    /** While the request runs the form is hidden and the progress bar shown. */
    private fun setBusy(busy: Boolean) {
        view?.findViewById<View>(R.id.change_password_form)?.visibility = if (busy) View.GONE else View.VISIBLE
        view?.findViewById<View>(R.id.loading)?.visibility = if (busy) View.VISIBLE else View.GONE
    }

    companion object {
        private const val ARG_CANCELABLE = "cancelable"

        /** With [cancelable] false, back and outside taps do not close it. */
        fun create(cancelable: Boolean): ChangePasswordDialog {
            val dialog = ChangePasswordDialog()
            dialog.arguments = Bundle().apply { putBoolean(ARG_CANCELABLE, cancelable) }
            return dialog
        }
    }
}
