/*
 * Shows the showcases stored on the device and handles deleting, opening and change notices for
 * them. Deleting asks for confirmation, with a different title and message when the showcase is
 * the last row. Tapping a row first checks the cloud showcase table and opens the showcase only if
 * no download for it is pending or running. The receiver built in onCreate is registered in
 * onResume and unregistered in onPause, so change notices only show a dialog while the page is
 * resumed.
 */
package app.showcase

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelneria.android.surge9.content.constant.DownloadStatus
import com.pelneria.android.surge9.content.model.entity.CloudShowcase
import com.pelneria.android.surge9.content.model.entity.LocalShowcase
import com.swissvbs.asco.reinforce.R
import app.progress.ConfirmDialog
import app.reinforce.launchShowcase
import data.query.QueryBuilder
import data.query.WhereClause
import r.z.v

class MyDeviceFragment : BaseLocalShowcasesFragment() {

    /**
     * Assigned in onCreate; onResume and onPause depend on it already being set, or the lateinit
     * access throws.
     */
    private lateinit var emptyShowcasesNotifyBroadcastReceiver: BroadcastReceiver

    override fun getPageConfig(): ShowcasesPageConfig {
        return ShowcasesPageConfig.LOCAL
    }

    override fun onDeleteShowcase(showcase: LocalShowcase) {
        super.onDeleteShowcase(showcase)

        // With 3 rows the b015 dialog is shown; with exactly 1 row the b016 dialog is shown
        // instead. Either way the showcase is deleted through deletePresenter only when Delete is
        // pressed.
        if (adapter?.itemCount!! > 1) {
            ConfirmDialog.MessageDialog(context!!).apply {
                setTitle(getString(R.string.message_b015_title, showcase.title), false)
                setMessage(R.string.message_b015)
            }
                .setPositiveButton(R.string.delete) { _, _ ->
                    deletePresenter.delete(requireFragmentManager(), showcase)
                }
                .setNegativeButton(R.string.cancel, null)
                .show(fragmentManager!!)
        } else {
            ConfirmDialog.MessageDialog(context!!).apply {
                setTitle(getString(R.string.message_b016_title, showcase.title), false)
                // The message is assigned directly; it is null when the fragment has no context.
                message = this@MyDeviceFragment.context?.let { v.a(it, R.string.message_b016) }
            }
                .setPositiveButton(R.string.delete) { _, _ ->
                    deletePresenter.delete(requireFragmentManager(), showcase)
                }
                .setNegativeButton(R.string.cancel, null)
                .show(fragmentManager!!)
        }
    }

    override fun onRowClicked(showcase: LocalShowcase) {
        super.onRowClicked(showcase)

        // Queries the cloud showcase table to find any download still in progress for this local
        // showcase id.
        val queryBuilder = QueryBuilder(CloudShowcase::class.java, CloudShowcase.CONTENT_URI)

        // Matches this showcase while it is still pending or downloading
        val where = WhereClause()
        where.andEquals("_id", showcase.id)
        // The status tests are ORed in their own group and nested under the id test, giving _id =
        // id AND (status = Pending OR status = Downloading).
        val statusGroup = WhereClause()
        statusGroup.orEquals("download_status", DownloadStatus.Pending.name)
        statusGroup.orEquals("download_status", DownloadStatus.Downloading.name)
        where.addChild(statusGroup)

        queryBuilder.where = null
        queryBuilder.whereGroup(where)

        // A Pending or Downloading row makes exists true, so a dialog is shown instead; a row in
        // any other status lets the showcase launch.
        if (!queryBuilder.exists(context!!)) {
            launchShowcase(context!!, showcase.id)
        } else {
            ConfirmDialog.MessageDialog(context!!).apply {
                setTitle(getString(R.string.download_in_progress), false)
                setMessage(
                    v.a(this@MyDeviceFragment.context!!, R.string.showcase_is_downloading),
                    false
                )
            }
                .setPositiveButton(R.string.ok, null)
                .show(childFragmentManager)
        }
    }

    override fun onPause() {
        val localBroadcastManager = LocalBroadcastManager.getInstance(context!!)
        localBroadcastManager.unregisterReceiver(emptyShowcasesNotifyBroadcastReceiver)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val localBroadcastManager = LocalBroadcastManager.getInstance(context!!)
        localBroadcastManager.registerReceiver(
            emptyShowcasesNotifyBroadcastReceiver,
            IntentFilter(SHOWCASE_CHANGED_ACTION)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        emptyShowcasesNotifyBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The isAdded check keeps a late broadcast from reaching getContext()!! after the
                // fragment is detached.
                if (SHOWCASE_CHANGED_ACTION == intent.action && isAdded) {
                    ConfirmDialog.MessageDialog(getContext()!!).apply {
                        setMessage(R.string.message_b056, true)
                    }
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.download) { _, _ ->
                            val quizListFragment = targetFragment as QuizListFragment?
                            quizListFragment?.switchSource(QuizListFragment.SourceType.Cloud)
                        }
                        .show(childFragmentManager)
                }
            }
        }
    }

    override fun getShowcasesLoaderId(): Int {
        return 1
    }

    companion object {
        /**
         * Takes no arguments, so the new fragment carries no initial state.
         */
        fun create(): MyDeviceFragment {
            return MyDeviceFragment()
        }
    }
}
