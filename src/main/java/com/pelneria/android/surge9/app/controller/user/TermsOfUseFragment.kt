/*
 * Lays the current user's terms text from AppSettings over the login form, with accept and decline
 * buttons. Accepting disables both buttons and runs TeamSyncLoader. On success, the loader is
 * destroyed, the back stack is popped through the "termsOfUse" entry, and then the callback is
 * told. On failure, the buttons come back and the error is shown. Declining finishes the activity.
 */
package com.pelneria.android.surge9.app.controller.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.activity.mapping.AppSettings
import app.data.LoadCallbacks
import app.loader.TeamSyncLoader
import app.ui.binding.TermsOfUseBinding
import app.ui.notice.ErrorDialogHelper
import com.swissvbs.asco.reinforce.R

/**
 * Shows the signed-in user's terms of use over the login screen. Agreeing is sent to the server
 * (TeamSyncLoader); the screen then leaves the back stack and the callback goes on with the login.
 */
class TermsOfUseFragment : Fragment() {

    interface TermsOfUseCallback {
        fun onTermsOfUseAgreed()
    }

    /** Told once the server has taken the agreement; not kept when the fragment is re-created. */
    var callback: TermsOfUseCallback? = null

    /**
     * Set in onCreateView. setBusy uses it, so setBusy must not run before the view exists.
     */
    private lateinit var binding: TermsOfUseBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_terms_of_use, container, false)
        val view = binding.root
        // The login form lies beneath in the same container; touches must not reach it.
        view.isClickable = true
        // With no current user, the description stays empty.
        view.findViewById<TextView>(R.id.terms_of_use_description).text = AppSettings.getCurrentUser()?.termsOfUse
        view.findViewById<View>(R.id.terms_of_use_accept_button).setOnClickListener { agree() }
        // The app cannot be used without agreeing: the screen closes, and the terms are shown again
        // at the next start, since the session stays.
        view.findViewById<View>(R.id.terms_of_use_disagree_button).setOnClickListener { activity?.finish() }
        // The screen starts idle: progress hidden and both buttons enabled.
        setBusy(false)
        return view
    }

    private fun agree() {
        setBusy(true)
        // restartLoader, not initLoader, makes each tap run a fresh request instead of returning
        // an earlier result.
        LoaderManager.getInstance(this).restartLoader(LOADER_ID_AGREE, null, agreeCallbacks)
    }

    private fun setBusy(busy: Boolean) {
        if (busy) binding.progressBar.show() else binding.progressBar.hide()
        // Both buttons are disabled while waiting, so the choice cannot change or be sent twice.
        view?.findViewById<View>(R.id.terms_of_use_accept_button)?.isEnabled = !busy
        view?.findViewById<View>(R.id.terms_of_use_disagree_button)?.isEnabled = !busy
    }

    private val agreeCallbacks = object : LoadCallbacks<Any>() {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Any> {
            return TeamSyncLoader(context!!)
        }

        override fun onLoadSuccess(loader: Loader<Any>, data: Any?) {
            // The loader is destroyed first, so this finished result is not delivered again later.
            LoaderManager.getInstance(this@TermsOfUseFragment).destroyLoader(LOADER_ID_AGREE)
            // Popping inclusively removes this screen's own "termsOfUse" entry and anything above
            // it, which shows the login form again.
            fragmentManager?.popBackStack("termsOfUse", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            // Called after the pop, so the login continues with this screen already gone.
            callback?.onTermsOfUseAgreed()
        }

        override fun onLoadError(loader: Loader<Any>, exception: Exception?) {
            // The loader goes, so agreeing can be tried again.
            LoaderManager.getInstance(this@TermsOfUseFragment).destroyLoader(LOADER_ID_AGREE)
            setBusy(false)
            ErrorDialogHelper()
                .setExceptionTitle(context!!, exception, R.string.error)
                .setExceptionMessage(context!!, exception)
                .show(activity!!)
        }

        override fun onLoaderReset(loader: Loader<Any>) {
        }
    }

    companion object {
        /**
         * This is the fragment's only loader, and it always uses this id.
         */
        private const val LOADER_ID_AGREE = 1

        /**
         * [firstRun] is true when no showcase was opened yet on this device; it is kept in the
         * arguments ("firstRun").
         */
        fun newInstance(firstRun: Boolean): TermsOfUseFragment {
            val fragment = TermsOfUseFragment()
            fragment.arguments = Bundle().apply { putBoolean("firstRun", firstRun) }
            return fragment
        }
    }
}
