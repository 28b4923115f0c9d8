/*
 * Hosts the resources dialog and handles download, download-error and delete events for resources
 * of the current showcase. onViewCreated sets the title and places a ResourceMainFragment in
 * fragmentArea. Each listener method first looks up the showcase in ShowcaseStore and does nothing
 * when there is none. Downloads run through a loader whose ResourceLoaderCallbacks destroy it when
 * it finishes and show a dialog only when there is no internet connection.
 */
package app.resource.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.actions.ShowcaseStore
import app.activity.BaseMenuDialogFragment
import app.data.LoadCallbacks
import app.loader.ResourceDownloadLoader
import app.net.error.ApiException
import app.net.error.ErrorType
import app.showcase.download2.MediaDownloadService
import app.showcase.download2.ShowcaseFileCleaner
import app.ui.notice.ErrorDialogHelper
import com.pelneria.android.surge9.content.constant.ErrorCode
import com.pelneria.android.surge9.script.data.model.Resource
import com.swissvbs.asco.reinforce.R
import r.z.v

class ResourcesDialogFragment : BaseMenuDialogFragment(), DownloadedResourceListener {

    /**
     * Set only by newInstance and passed unchanged to the child, null included.
     */
    private var resourceId: Long? = null

    override fun onCreateChildView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dialog_menu_list_content, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // title
        setTitle(context?.let { v.a(it, R.string.resources) })

        // setup child fragment
        val child = ResourceMainFragment.newInstance(resourceId)

        // update title
        childFragmentManager.addOnBackStackChangedListener {
            if (getCurrentChildFragment()?.tag == "resource_tabs") {
                setTitle(context?.let { v.a(it, R.string.resources) })
            }
        }
        // move to child
        childFragmentManager.transact {
            replace(
                R.id.fragmentArea,
                child,
                "resource_tabs")
        }
    }

    override fun onDownload(resourceId: Long) {
        // check showcase
        val showcase = ShowcaseStore.instance(context!!)
        if (showcase != null) {
            val showcaseId = showcase.showcaseId
            val resource = showcase.getResource(resourceId)
            // Each download takes the next loader id, starting at 1000, so initLoader never reuses
            // an earlier download's loader; for example, the first two downloads use ids 1000 and
            // 1001.
            LoaderManager.getInstance(this).initLoader(
                   resourceDownloadLoaderId++, null,
                    ResourceLoaderCallbacks(showcaseId, resource, this, resourceId)
            )
        }
    }

    override fun onDownloadError(resourceId: Long) {
        // check showcase
        val showcase = ShowcaseStore.instance(context!!)
        if (showcase != null) {
            val resource = showcase.getResource(resourceId)
            if (resource != null) {

                // reset completed
                resource.isCompleted2 = false
            }

            // report the download error
            MediaDownloadService(context!!).broadcastDownloadError(showcase.showcaseId, if (resource != null) resource.effectiveId else resourceId, true)

            // update progress values
            ShowcaseFileCleaner(context!!).updateShowcaseStats(showcase.showcaseId)
        }
    }

    override fun onDelete(resourceId: Long) {
        // reset resource download state
        val showcase = ShowcaseStore.instance(context!!)
        if (showcase != null)
            // Only the completed flag is cleared; an unknown resource id or a missing showcase
            // leaves everything unchanged.
            showcase.getResource(resourceId)?.isCompleted2 = false
    }

    /**
     * Counter for loader ids, advanced after each use in onDownload; it is kept per fragment
     * instance.
     */
    private var resourceDownloadLoaderId = 1000

    /**
     * Callbacks of the resource download loader
     */
    class ResourceLoaderCallbacks
    /**
     * Carries everything onCreateLoader needs, because initLoader is called with a null Bundle.
     */
    internal constructor(private val showcaseId: Long,
                         private val resource: Resource?,
                         private val fragment: ResourcesDialogFragment,
                         private val resourceId: Long): LoadCallbacks<Boolean>() {

        override fun onCreateLoader(id: Int, extras: Bundle?): Loader<Boolean> {
            return ResourceDownloadLoader(
                fragment.context!!, showcaseId,
                if (resource != null) resource.effectiveId
                else resourceId)
        }

        override fun onLoadSuccess(loader: Loader<Boolean>, data: Boolean?) {
            // destroy loader
            LoaderManager.getInstance(fragment).destroyLoader(loader.id)
        }

        override fun onLoadError(loader: Loader<Boolean>, exception: Exception) {
            LoaderManager.getInstance(fragment).destroyLoader(loader.id)

            // handle no-internet-connection
            if (exception is ApiException && exception.type === ErrorType.NO_INTERNET_CONNECTION) {
                val errorDialogHelper = ErrorDialogHelper()
                errorDialogHelper.setErrorTitle(
                    fragment.context!!,
                    ErrorCode.B040.name,
                    null)
                errorDialogHelper.setErrorInfo(
                    fragment.context!!,
                    ErrorCode.B040.name,
                    null,
                    null)
                errorDialogHelper.show(
                    fragment.activity!!,
                    fragment.context!!,
                    fragment.fragmentManager,
                    null)
            }
        }

        override fun onLoaderReset(loader: Loader<Boolean>) { /* do nothing */
        }
    }

    companion object {

        fun newInstance(resourceId: Long?) : ResourcesDialogFragment {
            val fragment = ResourcesDialogFragment()
            fragment.resourceId = resourceId
            return fragment
        }
    }
}
