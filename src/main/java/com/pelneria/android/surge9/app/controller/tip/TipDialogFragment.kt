/*
 * Tip dialogs are set up through TipDialog, which packs the tip, the showcase id and the daily
 * flag into the arguments. onCreateDialog reads them back and builds an alert dialog around the
 * tip layout. Tracking the view and committing the staged tip changes happen only on first
 * creation, not when the dialog is rebuilt after re-creation.
 */
package com.pelneria.android.surge9.app.controller.tip

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.actions.ShowcaseStore
import app.cache.service.PMTrackUtils
import app.course.model.Tip
import app.tip.MenuTipDialogFragment
import com.pelneria.android.surge9.app.controller.base.BaseMainActivity
import com.pelneria.android.surge9.script.data.constant.TipType
import com.pelneria.android.surge9.script.widget.ScalablePlayView
import com.swissvbs.asco.reinforce.R

/**
 * Shows one tip: its name and message, or its page for an interactive tip. The daily tip also
 * offers the past tips.
 */
class TipDialogFragment : DialogFragment() {

    /** Builds the dialog for a tip of a showcase; daily adds the past-tips button. */
    class TipDialog(private val context: Context) {
        /**
         * This one Bundle becomes the fragment's arguments, so setTip must be called before
         * requestShow.
         */
        private val args = Bundle()

        fun setTip(tip: Tip, showcaseId: Long, daily: Boolean): TipDialog {
            args.putParcelable(EXTRA_TIP, tip)
            args.putLong(EXTRA_SHOWCASE_ID, showcaseId)
            args.putBoolean(EXTRA_DAILY, daily)
            return this
        }

        fun requestShow(fragmentManager: FragmentManager) {
            TipDialogFragment().apply { arguments = args }.show(fragmentManager, TAG)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // The tip must be in the arguments; setTip always puts it there.
        val tip = requireArguments().getParcelable<Tip>(EXTRA_TIP)!!
        val showcaseId = requireArguments().getLong(EXTRA_SHOWCASE_ID)
        // No parent is given, because the AlertDialog supplies the container through setView.
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_dialog_tip, null)
        view.findViewById<TextView>(R.id.title).text = tip.name
        view.findViewById<TextView>(R.id.message).text = tip.getMessage()
        val playView = view.findViewById<ScalablePlayView>(R.id.play_view)
        val store = ShowcaseStore.getInstance(context)
        // A page is shown only for an interactive tip when a showcase store exists. Otherwise the
        // play view is hidden and only the text shows.
        if (tip.type == TipType.Interactive && store != null) {
            playView.addPageView(store, null, tip.pageId.toLong(), false)
        } else {
            playView.visibility = View.GONE
        }
        // This runs once per shown dialog, not again when it is re-created.
        if (savedInstanceState == null) {
            PMTrackUtils.viewTip(context, showcaseId, tip.id)
            // The due tips staged for this popup now count as shown.
            (activity as? BaseMainActivity)?.getDownloadFutureViewModel()?.commitQueuedTipChanges()
        }
        val builder = AlertDialog.Builder(context)
            .setView(view)
            .setPositiveButton(R.string.close, null)
        if (requireArguments().getBoolean(EXTRA_DAILY)) {
            // The past tips open on the parent manager, so they do not depend on this dialog
            // staying open.
            builder.setNeutralButton(R.string.past_tips) { _, _ ->
                MenuTipDialogFragment.newInstance().show(parentFragmentManager, "past_tips")
            }
        }
        return builder.create()
    }

    companion object {
        const val TAG = "tip"
        private const val EXTRA_TIP = "tip"
        private const val EXTRA_SHOWCASE_ID = "showcaseId"
        private const val EXTRA_DAILY = "daily"
    }
}
