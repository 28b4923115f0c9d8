/*
 * Builds the settings sheet from two shared stores: the current user in AppSettings fills the
 * profile rows, and the showcase in ShowcaseStore decides which e-mail rows show. Most rows open
 * their own dialog on the parent fragment manager. The profile edits differ: the alias dialog and
 * the picked image, which returns through onActivityResult, both end in saveProfile. saveProfile
 * runs the server call on a loader and then redraws the profile with showUser. Logging out asks
 * for confirmation first, then dismisses this sheet before handing off to the host activity.
 */
package com.pelneria.android.surge9.app.controller.menu

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.actions.ShowcaseStore
import app.activity.BaseMenuDialogFragment
import app.activity.LoadDataAction
import app.activity.ShowcaseIntentObserver
import app.activity.mapping.AppSettings
import app.data.ExceptionAwareLoader
import app.data.LoadCallbacks
import app.login.ChangePasswordDialog
import app.login.MenuInfoDialogFragment
import app.onboarding.MenuBoardingDialogFragment
import app.progress.ConfirmDialog
import app.reinforce.InputDialogFragment
import app.service2.TeamSyncService
import app.ui.notice.ErrorDialogHelper
import app.ui.binding.SettingsBinding
import com.pelneria.android.surge9.app.controller.base.BaseMainActivity
import com.nostra13.universalimageloader.core.ImageLoader
import com.pelneria.android.surge9.script.data.constant.EmailType
import com.swissvbs.asco.reinforce.R
import file.provider.FileProviderHelper
import java.io.File

/**
 * The "settings" entry of the home screen's bottom bar: the profile, onboarding, showcase info, change password, log out
 * and the app version.
 */
class SettingsDialogFragment : BaseMenuDialogFragment() {

    /**
     * Data binding is used here only to get the root view; the binding itself is not kept, so the
     * rows below are found by id.
     */
    override fun onCreateChildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        DataBindingUtil.inflate<SettingsBinding>(inflater, R.layout.fragment_dialog_menu_settings, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getToolbar()?.setTitle(R.string.options)
        val context = requireContext()
        // The version name is read from the installed package info, with no flags, each time the
        // view is created.
        view.findViewById<TextView>(R.id.app_version)?.text =
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        view.findViewById<View>(R.id.view_onboarding_cards)?.setOnClickListener {
            MenuBoardingDialogFragment.newInstance().show(parentFragmentManager, "boarding")
        }
        // The showcase's e-mail template is written for one of these rows, by its type; a row without one doesn't show.
        val template = ShowcaseStore.getInstance(context)?.showcase?.emailTemplate
        // Each pair maps a row id to the e-mail type it stands for. A template has a single type,
        // so at most one of the two rows shows. With no showcase or no template, both rows are
        // hidden, because null never equals a type.
        for ((id, type) in listOf(R.id.tell_friends to EmailType.TellFriend, R.id.send_feedback to EmailType.Feedback)) {
            // A layout without one of these rows skips it instead of failing.
            val row = view.findViewById<View>(id) ?: continue
            row.visibility = if (template?.type == type) View.VISIBLE else View.GONE
            row.setOnClickListener {
                // All the template's recipients are joined with commas into one mailto URI, with
                // the subject and body as extras.
                val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (template?.to ?: emptyList()).joinToString(",")))
                    .putExtra(Intent.EXTRA_SUBJECT, template?.subject).putExtra(Intent.EXTRA_TEXT, template?.body)
                // The mail starts only when some app can handle ACTION_SENDTO; otherwise the tap
                // does nothing.
                if (mail.resolveActivity(context.packageManager) != null) startActivity(mail)
            }
        }
        view.findViewById<View>(R.id.customer_care)?.setOnClickListener {
            MenuInfoDialogFragment().show(parentFragmentManager, "about")
        }
        view.findViewById<View>(R.id.change_password)?.setOnClickListener {
            ChangePasswordDialog.create(true).show(parentFragmentManager, "changePasswordDialog")
        }
        // showUser runs here once, and again after each successful save.
        showUser(view)
        // The profile: the alias (nickname) and the picture are saved on the server as the user's.
        view.findViewById<View>(R.id.aliasPencilImage)?.setOnClickListener {
            // The dialog starts with the current nickname, or empty when there is no user, and
            // caps the input at 100 characters. Saving passes the text as the alias and no
            // picture.
            InputDialogFragment.Builder(context)
                .setTitleRes(R.string.change_alias)
                .setStartText(AppSettings.currentUser?.nickname ?: "")
                .setMaxLength(100)
                .setPositiveButton(R.string.save) { dialog, _ -> saveProfile((dialog as InputDialogFragment).input, null) }
                .setNegativeButton(R.string.cancel, null)
                .showDialog(parentFragmentManager)
        }
        view.findViewById<View>(R.id.userImagePencilImage)?.setOnClickListener {
            val pick = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            // Request code 6 is the value onActivityResult checks for. When no app can handle the
            // pick, nothing opens.
            if (pick.resolveActivity(context.packageManager) != null) startActivityForResult(pick, 6)
        }
        view.findViewById<View>(R.id.sign_out)?.setOnClickListener {
            // Logging out happens only from this dialog's positive button.
            ConfirmDialog.MessageDialog(context).setMessage(R.string.message_b011)
                .setPositiveButton(R.string.logout) { _, _ -> logOut() }
                .setNegativeButton(R.string.cancel, null)
                .show(parentFragmentManager)
        }
    }

    private fun showUser(view: View) {
        // With no signed-in user, the rows keep the values from the layout.
        val user = AppSettings.currentUser ?: return
        view.findViewById<TextView>(R.id.username)?.text = user.name
        view.findViewById<TextView>(R.id.userOrganization)?.text = user.organization
        view.findViewById<TextView>(R.id.userEmail)?.text = user.email
        view.findViewById<TextView>(R.id.aliasName)?.text = user.nickname
        // The avatar URL is resolved with the image view's own context before ImageLoader shows it
        // in that view.
        view.findViewById<ImageView>(R.id.profilePic)?.let { ImageLoader.getInstance().displayImage(user.avatar?.getImageUrl(it.context), it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uri = data?.data
        // Only a successful result for request 6 that carries an image URI goes on; cancelled
        // picks and other requests end here.
        if (requestCode != 6 || resultCode != Activity.RESULT_OK || uri == null) return
        // The picked image is copied to a local file first: the content URI may not stay readable.
        val file = FileProviderHelper.createTempAvatarFile(requireContext()) ?: return
        // The use blocks close both streams, even when the copy throws.
        requireContext().contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        // Passing a file and no alias makes saveProfile upload the picture.
        saveProfile(null, file)
    }

    /** Sends the new alias, or the new picture, in the background and shows the saved user. */
    private fun saveProfile(alias: String?, avatar: File?) {
        // restartLoader on id 1 replaces any earlier save on the same id, so only the latest
        // save's result reaches these callbacks.
        LoaderManager.getInstance(this).restartLoader(1, null, object : LoadCallbacks<Any>() {
            override fun onCreateLoader(id: Int, args: Bundle?): Loader<Any> = object : ExceptionAwareLoader<Any>(requireContext()) {
                override fun loadInBackground(): Any? {
                    try {
                        val service = TeamSyncService(context)
                        // A picture takes precedence: when avatar is set, the alias is ignored.
                        // Otherwise the alias is sent, with an empty string for null and false as
                        // the second argument.
                        if (avatar != null) service.uploadAvatar(avatar) else service.updateProfile(alias ?: "", false)
                    } catch (e: Exception) {
                        // The failure is stored in loadException instead of being thrown out of
                        // the background thread.
                        loadException = e
                    }
                    // The result carries nothing; the callbacks use success only to redraw the
                    // profile.
                    return null
                }
            }

            override fun onLoadSuccess(loader: Loader<Any>, result: Any?) {
                // The view may be gone if the sheet closed in the meantime; then there is nothing
                // to redraw.
                view?.let { showUser(it) }
            }

            override fun onLoadError(loader: Loader<Any>, exception: Exception?) {
                ErrorDialogHelper().setExceptionMessage(requireContext(), exception).show(requireActivity())
            }

            override fun onLoaderReset(loader: Loader<Any>) {}
        })
    }

    // The home screen logs out as on an expired session: progress dialog, sign-out, restart.
    private fun logOut() {
        // Only a BaseMainActivity host can log out; any other host returns here and leaves the
        // sheet open.
        val host = activity as? BaseMainActivity ?: return
        // The sheet closes before the sign-out action starts on the host.
        dismiss()
        LoadDataAction(ShowcaseIntentObserver<Any>(host)).invoke()
    }

    companion object {
        fun newInstance(): SettingsDialogFragment = SettingsDialogFragment()
    }
}
