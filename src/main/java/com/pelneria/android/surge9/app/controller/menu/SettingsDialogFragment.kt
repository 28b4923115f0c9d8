package com.pelneria.android.surge9.app.controller.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.activity.BaseMenuDialogFragment
import app.activity.LoadDataAction
import app.activity.ShowcaseIntentObserver
import app.login.ChangePasswordDialog
import app.login.MenuInfoDialogFragment
import app.progress.ConfirmDialog
import app.ui.binding.SettingsBinding
import com.pelneria.android.surge9.app.controller.base.BaseMainActivity
import com.swissvbs.asco.reinforce.R

/**
 * The "settings" entry of the home screen's bottom bar: showcase info, change password, log out
 * and the app version.
 */
class SettingsDialogFragment : BaseMenuDialogFragment() {

    override fun onCreateChildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        DataBindingUtil.inflate<SettingsBinding>(inflater, R.layout.fragment_dialog_menu_settings, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getToolbar()?.setTitle(R.string.options)
        val context = requireContext()
        view.findViewById<TextView>(R.id.app_version)?.text =
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        view.findViewById<View>(R.id.customer_care)?.setOnClickListener {
            MenuInfoDialogFragment().show(parentFragmentManager, "about")
        }
        view.findViewById<View>(R.id.change_password)?.setOnClickListener {
            ChangePasswordDialog.create(true).show(parentFragmentManager, "changePasswordDialog")
        }
        view.findViewById<View>(R.id.sign_out)?.setOnClickListener {
            ConfirmDialog.MessageDialog(context).setMessage(R.string.message_b011)
                .setPositiveButton(R.string.logout) { _, _ -> logOut() }
                .setNegativeButton(R.string.cancel, null)
                .show(parentFragmentManager)
        }
    }

    // The home screen logs out as on an expired session: progress dialog, sign-out, restart.
    private fun logOut() {
        val host = activity as? BaseMainActivity ?: return
        dismiss()
        LoadDataAction(ShowcaseIntentObserver<Any>(host)).invoke()
    }

    companion object {
        fun newInstance(): SettingsDialogFragment = SettingsDialogFragment()
    }
}
