/*
 * A dialog form whose primary button hides the form and starts RegisterIntentService with the
 * trimmed field values. The outcome returns as a local broadcast to registerReceiver, which is
 * registered only while the dialog is resumed. Success shows the server's message in a separate
 * dialog and dismisses this one. Failure restores the form and shows an error.
 */
package app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.content.receiver.RegisterResponseBroadcastReceiver
import app.content.receiver.RestErrorResponse
import app.progress.ConfirmDialog
import app.ui.binding.RegisterFormBinding
import app.ui.notice.ErrorDialogHelper
import com.pelneria.android.surge9.app.service.RegisterIntentService
import com.swissvbs.asco.reinforce.R

/**
 * Self-registration form (first name, last name, email, registration code). The request runs in
 * RegisterIntentService; on success the server's message is shown and the form closes.
 */
class RegisterDialog : DialogFragment() {

    private lateinit var binding: RegisterFormBinding

    /**
     * The !! calls hold because the receiver only runs between onResume and onPause, while the
     * fragment is attached; a result sent while paused is missed.
     */
    private val registerReceiver = RegisterResponseBroadcastReceiver(object : RegisterResponseBroadcastReceiver.OnRegisterListener {
        override fun onResult(isSuccess: Boolean, errorResponse: RestErrorResponse?, message: String?) {
            if (isSuccess) {
                // Shown through fragmentManager, not childFragmentManager, so the message dialog
                // outlives this dialog's dismiss on the next lines.
                ConfirmDialog.MessageDialog(context!!)
                    .setTitle(R.string.success)
                    .setMessage(message, false)
                    .setNeutralButton(R.string.ok, null)
                    .show(fragmentManager!!)
                dismiss()
            } else {
                // The form comes back with the entered values still in place, so they can be
                // corrected.
                setBusy(false)
                ErrorDialogHelper()
                    .setErrorTitle(context!!, errorResponse?.errorCode, R.string.error)
                    .setErrorInfo(context!!, errorResponse?.errorCode, errorResponse?.errorType, errorResponse?.message)
                    .show(activity!!, context!!, childFragmentManager, view?.findViewById(R.id.messagePlaceHolder))
            }
        }
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_menu_register, container, false)
        val view = binding.root
        // Filled only on first creation, so after recreation the field keeps what was typed.
        if (savedInstanceState == null) {
            view.findViewById<EditText>(R.id.input_email).setText(arguments?.getString(ARG_EMAIL))
        }
        binding.primaryButton.setOnClickListener {
            // The form is hidden before the service starts and is shown again only by a failure
            // result.
            setBusy(true)
            // An empty registration code is sent as such; the service then uses the organization's.
            RegisterIntentService.startRegistration(context!!,
                text(R.id.input_first_name), text(R.id.input_last_name), text(R.id.input_email),
                text(R.id.input_registration_code))
        }
        // Closes without any request or callback.
        binding.secondaryButton.setOnClickListener { dismiss() }
        return view
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(context!!).registerReceiver(registerReceiver, RegisterResponseBroadcastReceiver.createIntentFilter())
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(registerReceiver)
        super.onPause()
    }

    /**
     * Returns the trimmed value of a field, or "" when the view or field is missing: " x " gives
     * "x".
     */
    private fun text(id: Int): String = view?.findViewById<EditText>(id)?.text?.toString()?.trim() ?: ""

    /** While the request runs the form is hidden and the loading bar shown. */
    private fun setBusy(busy: Boolean) {
        view?.findViewById<View>(R.id.register_form)?.visibility = if (busy) View.GONE else View.VISIBLE
        view?.findViewById<View>(R.id.loading)?.visibility = if (busy) View.VISIBLE else View.GONE
    }

    companion object {
        private const val ARG_EMAIL = "email"

        /** [email], if given, is filled into the form. */
        fun create(email: String?): RegisterDialog {
            val dialog = RegisterDialog()
            // A null email is stored as is; setText(null) then leaves the field empty.
            dialog.arguments = Bundle().apply { putString(ARG_EMAIL, email) }
            return dialog
        }
    }
}
