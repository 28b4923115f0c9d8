package app.login

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.content.receiver.ErrorResponse
import app.content.receiver.LoginResponseBroadcastReceiver
import app.content.receiver.ResetPasswordResponseBroadcastReceiver
import app.data.ExceptionAwareLoader
import app.data.SimpleLoaderCallbacks
import app.home.ReinforceNotificationHelper
import app.activity.mapping.AppSettings
import app.mapping.completion.MessageDisplay
import app.net.error.ErrorType
import app.progress.ConfirmDialog
import app.service2.OrganizationService
import app.ui.binding.LoginBinding
import app.ui.notice.ErrorDialogHelper
import com.pelneria.android.surge9.app.controller.ReinforceMainActivity
import com.pelneria.android.surge9.app.controller.ReinforceShowcasesActivity
import com.pelneria.android.surge9.app.controller.user.LoginActivity
import com.pelneria.android.surge9.app.service.LoginIntentService
import com.pelneria.android.surge9.app.service.download.DownloadMediaIntentService
import com.pelneria.android.surge9.content.model.Organization
import com.pelneria.android.surge9.widget.PreconditionEditText
import com.swissvbs.asco.reinforce.R
import r.z.v
import java.util.regex.Pattern
import org.json.JSONException

class LoginFragment : Fragment(), TermsOfUseFragment.TermsOfUseCallback {

    private lateinit var loginReceiver: LoginResponseBroadcastReceiver
    private lateinit var resetPasswordReceiver: ResetPasswordResponseBroadcastReceiver
    private var isEmailFieldValid: Boolean = false
    private var isPasswordFieldValid: Boolean = false

    companion object {

        fun navigateAfterLogin(act: Activity) {
            // A stored showcase id above zero means a showcase was opened before. The default of
            // -1 and a stored zero both take the first-run path, which starts media downloads and
            // shows the showcase list.
            if (AppSettings(act).preferences.getLong("lastAccessShowcaseId", -1) > 0) {
                if (act is LoginActivity) {
                    val intent = act.intent

                    intent?.getStringExtra("zurl")
                    // The notification extras are parsed leniently: a missing or non-numeric value
                    // becomes null rather than throwing. If no pending intent can be built, the
                    // result is null and the main screen is opened instead. Otherwise the intent
                    // is sent right away and nothing else is started.
                    val url: PendingIntent? = ReinforceNotificationHelper.createReinforcePendingIntent(
                        act,
                        intent?.getStringExtra("showcaseId")?.toLongOrNull(),
                        intent?.getStringExtra("studentId")?.toLongOrNull(),
                        v.a(
                            intent?.getStringExtra("entityType")?.toIntOrNull()
                        ),
                        intent?.getStringExtra("entityId")?.toLongOrNull()
                    )?.also { it.send() }

                    if (url == null) {
                        act.startActivity(ReinforceMainActivity.createIntent(act))
                    }
                } else {
                    act.startActivity(ReinforceMainActivity.createIntent(act))
                }

                // Both branches of the showcase path finish the login screen, so back navigation
                // cannot return to it once a destination has been started.
                act.finish()
            } else {
                DownloadMediaIntentService.startDownloadAll(act)

                act.startActivity(ReinforceShowcasesActivity.createIntent(act))
                act.finish()
            }
        }
    }

    private fun notifyLoginButtonState() {
        view?.findViewById<View>(R.id.login)?.isEnabled = isEmailFieldValid && isPasswordFieldValid
    }

    override fun onTermsOfUseAgreed() {
        try {
            val userProfile = AppSettings(context!!).getJsonObject("userProfile")!!

            // When a password change is flagged, the dialog is shown instead of navigating.
            // Cancelling it runs the profile validation, and navigation does not happen on that
            // path.
            if (userProfile.optBoolean("needPasswordChange")) {
                val dialog = ChangePasswordDialog.create(false)
                dialog.listener = object : ChangePasswordDialog.ChangePasswordDialogListener {
                    override fun onChangePassword(newPassword: String, oldPassword: String): Boolean {
                        dialog.setErrorMessage("");
                        return false
                    }

                    override fun onCancel() {
                        dialog.dismiss()
                        validateUserProfile()
                    }
                }
                dialog.show(fragmentManager!!, "changePasswordDialog")

                // The spinner is hidden because the login form stays hidden behind the dialog.
                view?.findViewById<View>(R.id.progress_bar)?.visibility = View.INVISIBLE
            } else {
                navigateAfterLogin(activity!!)
            }
        } catch (err: JSONException) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment instance is retained across configuration changes, so the receivers and the
        // validity flags survive rotation.
        retainInstance = true
    }

    interface ValidateUserProfileCallback {
        fun onValid()

        fun onInvalid()
    }

    /**
     * The default callback ignores both outcomes, so a call without arguments only repairs the
     * stored email where it can.
     */
    internal fun validateUserProfile(validateUserProfileCallback: ValidateUserProfileCallback = object : ValidateUserProfileCallback {
        override fun onValid() {
        }

        override fun onInvalid() {
        }
    }) {
        val appSettings = AppSettings(context!!)
        // A missing key, an unreadable profile and a JSON error all end in onInvalid. The callback
        // gets exactly one call on every path.
        if (!appSettings.preferences.contains("userProfile")) {
            validateUserProfileCallback.onInvalid()
            return
        }

        try {
            val userProfile = appSettings.getJsonObject("userProfile") ?: run {
                validateUserProfileCallback.onInvalid()
                return
            }

            // A profile that already has a non-null email is accepted as it is. Only a missing or
            // null email falls back to the stored previous login email.
            if (!userProfile.isNull("email")) {
                validateUserProfileCallback.onValid()
                return
            }

            val previousLoginEmail = appSettings.preferences.getString("previousLoginEmail", null)
            if (TextUtils.isEmpty(previousLoginEmail) || !Pattern.compile("[a-zA-Z0-9._%\\-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9]{2}[a-zA-Z0-9\\-]{0,25})+").matcher(previousLoginEmail).matches()) {
                validateUserProfileCallback.onInvalid()
                return
            }

            // The repaired profile is saved before onValid is called, so the callback always sees
            // a profile that holds an email.
            userProfile.put("email", previousLoginEmail)
            AppSettings.saveUser(context!!, userProfile)
            validateUserProfileCallback.onValid()
        } catch (err: JSONException) {
            validateUserProfileCallback.onInvalid()
        }
    }

    private fun showLoginPart(shown: Boolean) {
        view?.findViewById<View>(R.id.loginContainer)?.visibility = if (shown) View.VISIBLE else View.INVISIBLE
        view?.findViewById<View>(R.id.progress_bar)?.visibility = if (shown) View.INVISIBLE else View.VISIBLE
    }

    override fun onPause() {
        // The receivers are registered only between onResume and onPause. A login or reset result
        // broadcast while the fragment is paused is not delivered here.
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(loginReceiver)
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(resetPasswordReceiver)

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        LocalBroadcastManager.getInstance(context!!).registerReceiver(loginReceiver, LoginResponseBroadcastReceiver.intentFilter())
        LocalBroadcastManager.getInstance(context!!).registerReceiver(resetPasswordReceiver, ResetPasswordResponseBroadcastReceiver.intentFilter())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: LoginBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false)
        val view: View = binding.getRoot()

        view.findViewById<PreconditionEditText>(R.id.email)?.setOnValidateFunction { _, valid, _ ->
            isEmailFieldValid = valid;
            notifyLoginButtonState();
        }

        view.findViewById<PreconditionEditText>(R.id.password)?.let {
            it.setOnValidateFunction { _, valid, _ ->
                isPasswordFieldValid = valid;
                notifyLoginButtonState();
            }
            it.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                if (v.getText().toString().isEmpty()) {
                    return@OnEditorActionListener true
                }

                if (((event != null) && (event.keyCode == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    // Enter or Done only triggers login when both fields are valid. The same
                    // condition enables the button, so this keyboard path matches a click.
                    if (isEmailFieldValid && isPasswordFieldValid) {
                        view.findViewById<View>(R.id.login).performClick()
                    }
                }
                // Returning false lets the default editor handling, such as closing the keyboard,
                // still run.
                false
            })
        }

        view.findViewById<View>(R.id.login)?.setOnClickListener {
            v.a(view.findViewById<View>(R.id.password), context)
            val lastEmail = AppSettings.getPreFilledLoginEmail(context!!)
            val emailText = view.findViewById<EditText>(R.id.email).text.toString()
            // If a different email was pre-filled from an earlier login, the user must confirm
            // before logging in with a new one. Cancelling leaves the form untouched.
            if (!TextUtils.isEmpty(lastEmail) && lastEmail != emailText) {
                ConfirmDialog.MessageDialog(context!!)
                    .setTitle(context?.let { v.a(it, R.string.warning) }, false)
                    .setMessage(context?.let { v.a(it, R.string.message_b031) }, false)
                    .setPositiveButton(R.string.continue_) { _, _ ->
                        performLogin()
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show(fragmentManager!!)
            } else {
                performLogin()
            }
        }

        // The receivers are rebuilt with each view. They must be assigned before onResume
        // registers them, which holds because onCreateView runs first.
        loginReceiver = LoginResponseBroadcastReceiver(object : LoginResponseBroadcastReceiver.OnLoginListener {
            override fun onLoginResult(isSuccess: Boolean, errorResponse: ErrorResponse?) {
                if (isSuccess) {
                    onLogInSuccess();
                } else {
                    if (errorResponse != null) {
                        // With no connection, an error dialog is shown and the form is restored.
                        // Other errors go through onLogInFailed. A failure without an error
                        // response falls back to the common error message.
                        if (errorResponse.errorType === ErrorType.NO_INTERNET_CONNECTION) {
                            val errorMessage = getString(R.string.message_b001)

                            ErrorDialogHelper().apply {
                                setTitle(context!!, null, null)
                                setError(context!!, null, null, errorMessage)
                                show(activity!!, context!!, childFragmentManager, this@LoginFragment.view?.findViewById<View>(
                                    R.id.password))
                            }

                            showLoginPart(true)
                        } else {
                            onLogInFailed(errorResponse);
                        }
                    } else {
                        val errorMessage = getString(R.string.message_common_error);

                        onLogInFailed(errorMessage);
                    }
                }
            }
        })

        resetPasswordReceiver = ResetPasswordResponseBroadcastReceiver(object : ResetPasswordResponseBroadcastReceiver.OnResetPasswordListener {
            override fun onResetPasswordResult(isSuccess: Boolean, errorResponse: ErrorResponse?) {
                if (isSuccess) {
                    ConfirmDialog.MessageDialog(
                        context!!
                    ).setTitle(R.string.success)
                        .setMessage(R.string.message_b024).setNeutralButton(R.string.ok, null)
                        .show(fragmentManager!!)
                } else {
                    val errorCode = errorResponse?.errorCode;
                    val errorType = errorResponse?.errorType;
                    val message = errorResponse?.message;

                    ErrorDialogHelper().apply {
                        setTitle(context!!, errorCode, R.string.failed);
                        setError(context!!, errorCode, errorType, message);
                        displayType = MessageDisplay.Dialog;

                        show(activity!!, context!!, fragmentManager!!, null);
                    };
                }
            }
        })

        // Password reset is always hidden in this screen, even though its result receiver is still
        // registered.
        view.findViewById<View>(R.id.resetPassword).visibility = View.GONE

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both validity flags start false, so the login button begins disabled until each field
        // reports that it is valid.
        notifyLoginButtonState()

        val org: Organization? = AppSettings.getCurrentOrganization()

        // When a current organization is known, registration is shown straight away. Otherwise the
        // default organization is loaded in the background, and the register button appears only
        // if that organization allows registration.
        if (org != null) {
            if (org.canRegister()) {
                view.findViewById<View>(R.id.register).run {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        RegisterDialog.create(null)
                            .show(fragmentManager!!, "registerDialog")
                    }
                }
            }
        } else {
            LoaderManager.getInstance(this).initLoader(
                0,
                null,
                defaultOrganizationInfoCallback
            )
        }
    }

    private fun performLogin() {
        // The form is hidden and the spinner shown until a login broadcast arrives. Every failure
        // path calls showLoginPart(true) to bring the form back.
        showLoginPart(false)

        // A missing field is sent as an empty string rather than null.
        val email = view?.findViewById<EditText>(R.id.email)?.text?.toString() ?: ""
        val password = view?.findViewById<EditText>(R.id.password)?.text?.toString() ?: ""

        LoginIntentService.startLogin(context!!, email, password)
    }

    private fun onLogInSuccess() {
        // The password is cleared on success so it does not remain in the field after the login
        // screen moves on.
        view?.findViewById<EditText>(R.id.password)?.setText("")

        (activity as? LoginActivity)?.checkAndShowTermsOfUse(R.id.logInScreen, this)
    }

    private fun onLogInFailed(errorMessage: String) {
        view?.findViewById<View>(R.id.password)?.apply {
            v.a(
                this,
                errorMessage,
                0
            )
        }

        showLoginPart(true)
    }

    private fun onLogInFailed(errorResponse: ErrorResponse) {
        val errorCode = errorResponse.errorCode
        val errorType = errorResponse.errorType
        val message = errorResponse.message

        ErrorDialogHelper().apply {
            setTitle(context!!, errorCode, null);
            setError(context!!, errorCode, errorType, message);

            show(
                activity!!,
                context!!,
                childFragmentManager,
                view?.findViewById<View>(R.id.password))
        }

        showLoginPart(true)
    }

    private val defaultOrganizationInfoCallback: SimpleLoaderCallbacks<Organization> = object : SimpleLoaderCallbacks<Organization> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Organization> {
            return DefaultOrganizationInfoTaskLoader(context!!)
        }

        override fun onLoadSuccess(loader: Loader<Organization>, data: Organization?) {
            if (data != null && data.canRegister()) {
                view?.findViewById<View>(R.id.register)?.run {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        RegisterDialog.create(null)
                            .show(fragmentManager!!, "registerDialog")
                    }
                }
            }
        }

        override fun onLoadError(loader: Loader<Organization>, exception: Exception) {
            // On a load error the register button is hidden.
            view?.findViewById<View>(R.id.register)?.visibility = View.GONE
        }

        override fun onLoaderReset(loader: Loader<Organization>) {
        }
    }

    class DefaultOrganizationInfoTaskLoader(context: Context) : ExceptionAwareLoader<Organization>(context) {
        override fun loadInBackground(): Organization? {
            return try {
                // Any failure while loading yields null, and onLoadSuccess then leaves the
                // register button hidden.
                return OrganizationService(context).loadOrganization(46L)
            } catch (e: Exception) {
                null
            }
        }
    }
}
