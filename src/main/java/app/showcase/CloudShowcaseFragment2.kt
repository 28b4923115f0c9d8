/*
 * Extends the showcase list fragment with a cloud variant: it gives the parent the CLOUD page
 * config, loader id 1 and the cloud layout binding, adds pull-to-refresh, and opens a summary
 * dialog when a row is clicked. A swipe restarts loader 2 with syncSummariesCallbacks.
 * SyncSummariesTaskLoader then runs the service sync and stores any exception in loadException.
 * The callbacks destroy loader 2, stop the spinner and, on error, show a message against the
 * recycler view. The "config" argument written by newInstance is read back in onRowClicked and
 * passed on to the dialog.
 */
package app.showcase

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.activity.MenuDialogConfig
import app.data.ExceptionAwareLoader
import app.data.LoadCallbacks
import app.service2.ShowcaseService
import app.util.CompetencyDataLookup
import com.pelneria.android.surge9.content.model.entity.CloudShowcase
import com.swissvbs.asco.reinforce.R

class CloudShowcaseFragment2 : CloudShowcaseFragment() {

    /**
     * Set in onViewCreated and accessed only with ?., so the callbacks do nothing to it if the
     * layout has no such view.
     */
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    override fun getPageConfig(): ShowcasesPageConfig {
        return ShowcasesPageConfig.CLOUD
    }

    /**
     * Differs from 2, the sync loader's id; both share this fragment's LoaderManager, so equal ids
     * would make one loader replace the other.
     */
    override fun getShowcasesLoaderId(): Int {
        return 1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout?.apply {
            setColorSchemeResources(R.color.color_accent)
            // restartLoader rather than initLoader, so every swipe starts a new sync even if a
            // loader with id 2 already exists.
            setOnRefreshListener { LoaderManager.getInstance(this@CloudShowcaseFragment2).restartLoader(2, null, syncSummariesCallbacks) }
        }
    }

    override fun getViewDataBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding? {
        return DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.fragment_showcase_cloud, container, false)
    }

    override fun onRowClicked(showcase: CloudShowcase) {
        super.onRowClicked(showcase)
        // arguments!! throws if the fragment was built without newInstance; the config itself may
        // be null.
        val config = arguments!!.getParcelable<MenuDialogConfig>("config")
        val summaryDialog = ShowcaseSummaryDialogFragment.newInstance(config, showcase.id)
        summaryDialog.show(fragmentManager!!, "showcaseSummaryDialog")
    }

    // Pull-to-refresh runs loader 2 to sync the showcase summaries, then disposes of it
    private val syncSummariesCallbacks = object : LoadCallbacks<Boolean>() {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Boolean> {
            // context!! throws if the fragment is no longer attached when the loader is created.
            return SyncSummariesTaskLoader(context!!)
        }

        override fun onLoadSuccess(loader: Loader<Boolean>, data: Boolean?) {
            // Destroying the loader stops LoaderManager from delivering this finished result
            // again, for example after a configuration change.
            LoaderManager.getInstance(this@CloudShowcaseFragment2).destroyLoader(2)
            swipeRefreshLayout?.apply { isRefreshing = false }
        }

        override fun onLoadError(loader: Loader<Boolean>, e: Exception?) {
            LoaderManager.getInstance(this@CloudShowcaseFragment2).destroyLoader(2)
            swipeRefreshLayout?.apply { isRefreshing = false }
            // view is null once the fragment's view is destroyed, and the error message is then
            // skipped.
            val recyclerView = view?.findViewById<View>(R.id.recyclerView)
            if (recyclerView != null) {
                CompetencyDataLookup.showError(recyclerView, CompetencyDataLookup.errorMessage(context!!, e))
            }
        }

        override fun onLoaderReset(loader: Loader<Boolean>) {
        }

    }

    companion object Factory {

        fun newInstance(config: MenuDialogConfig?): Fragment {
            val arguments = Bundle()
            arguments.putParcelable("config", config)
            val fragment = CloudShowcaseFragment2()
            fragment.setArguments(arguments)
            return fragment
        }
    }

    class SyncSummariesTaskLoader(context: Context) : ExceptionAwareLoader<Boolean>(context) {

        /**
         * Returns true when the sync completes; on any exception it returns null and leaves the
         * exception in loadException.
         */
        override fun loadInBackground(): Boolean? {
            try {
                ShowcaseService(context).syncShowcaseSummaries()
                return true
            } catch (e: Exception) {
                loadException = e
                return null
            }

        }
    }
}
