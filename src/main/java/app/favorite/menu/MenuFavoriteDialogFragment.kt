/*
 * Hosts a FavoriteFragment inside a menu dialog page and reacts to download events for showcase
 * resources. onDownload starts a ResourceDownloadLoader through the private callbacks class,
 * taking a fresh loader id from a counter. The callbacks destroy the loader when it finishes, and
 * show an error dialog only when the failure is a lost connection. onDownloadError and onDelete
 * clear the resource's isCompleted2 flag in the ShowcaseStore, and onDelete also broadcasts a
 * download error and recomputes showcase stats. Every handler does nothing when ShowcaseStore.get
 * returns null.
 */
package app.favorite.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.activity.BaseMenuDialogFragment
import app.actions.ShowcaseStore
import app.data.LoadCallbacks
import app.loader.ResourceDownloadLoader
import app.net.error.ApiException
import app.net.error.ErrorType
import app.resource.dialog.DownloadedResourceListener
import app.showcase.download2.MediaDownloadService
import app.showcase.download2.ShowcaseFileCleaner
import app.ui.notice.ErrorDialogHelper
import com.pelneria.android.surge9.content.constant.ErrorCode
import com.pelneria.android.surge9.app.controller.favorite.FavoriteFragment
import com.pelneria.android.surge9.script.data.model.Resource
import com.swissvbs.asco.reinforce.R
import r.z.v

/**
 * Menu dialog page that shows the favorites list under a "Favorites" title and
 * reacts to resource download, download error and delete events.
 */
class MenuFavoriteDialogFragment : BaseMenuDialogFragment(), DownloadedResourceListener {

    /**
     * Id for the next download loader, starting at 2000. It rises by one on each download, so
     * initLoader always creates a new loader rather than reusing one that is still running.
     */
    private var resourceDownloadLoaderId = 2000

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(context?.let { v.a(it, R.string.favorites) })
        // After a configuration change the child FragmentManager restores the earlier
        // FavoriteFragment, so adding another here would stack a duplicate in the same area.
        if (childFragmentManager.findFragmentById(R.id.fragmentArea) != null) return
        val favoriteFragment = FavoriteFragment.newInstance()
        val transaction = childFragmentManager.beginTransaction()
        transaction
            .add(R.id.fragmentArea, favoriteFragment, "favorite")
            .commit()
    }

    override fun onDownloadError(resourceId: Long) {
        val store = ShowcaseStore.get(context!!)
        if (store != null) {
            val resource = store.getResource(resourceId)
            if (resource != null) {
                // A resource missing from the store is ignored; only the flag on the store's
                // object changes.
                resource.isCompleted2 = false
            }
        }
    }
    override fun onCreateChildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_dialog_menu_common, container, false)

    override fun onDownload(resourceId: Long) {
        val store = ShowcaseStore.get(context!!)
        if (store != null) {
            val sid = store.showcaseId
            val resource = store.getResource(resourceId)
            // The post-increment passes the current value and then advances it: 2000 for the first
            // download, 2001 for the second. This lets parallel downloads run as separate loaders,
            // and a null resource is handed on as is.
            LoaderManager.getInstance(this).initLoader(
                resourceDownloadLoaderId++,
                null,
                DownloadLoaderCallbacks(sid, resource, this, resourceId)
            )
        }
    }

    override fun onDelete(resourceId: Long) {
        val store = ShowcaseStore.get(context!!)
        if (store != null) {
            val resource = store.getResource(resourceId)
            if (resource != null) {
                resource.isCompleted2 = false
            }
            // The broadcast carries the resource's effectiveId when the store has the resource,
            // and otherwise the raw resourceId.
            val downloadService = MediaDownloadService(context!!)
            downloadService.broadcastDownloadError(
                store.showcaseId,
                resource?.effectiveId ?: resourceId,
                true
            )
            // Runs after the flag change and the broadcast, for the same showcase id.
            ShowcaseFileCleaner(context!!).updateShowcaseStats(store.showcaseId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun create(): MenuFavoriteDialogFragment {
            return MenuFavoriteDialogFragment()
        }
    }

    /**
     * Carries the showcase id, the resource and the fallback id into the loader, and keeps the
     * fragment to reach its context and LoaderManager.
     */
    private class DownloadLoaderCallbacks(
        private val sid: Long,
        private val resource: Resource?,
        private val fragment: MenuFavoriteDialogFragment,
        private val rid: Long
    ) : LoadCallbacks<Boolean>() {

        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Boolean> {
            // Downloads by the resource's effectiveId, falling back to rid when the store had no
            // resource.
            return ResourceDownloadLoader(
                fragment.context!!,
                sid,
                resource?.effectiveId ?: rid
            )
        }

        override fun onLoadSuccess(loader: Loader<Boolean>, success: Boolean?) {
            // Destroying by id releases the loader; the id is never handed out again, because the
            // counter only increases.
            LoaderManager.getInstance(fragment).destroyLoader(loader.id)
        }

        override fun onLoadError(loader: Loader<Boolean>, error: Exception?) {
            LoaderManager.getInstance(fragment).destroyLoader(loader.id)
            // Only an ApiException of type NO_INTERNET_CONNECTION shows a dialog; every other
            // error just destroys the loader.
            if (error is ApiException && error.type == ErrorType.NO_INTERNET_CONNECTION) {
                val helper = ErrorDialogHelper()
                helper.setErrorTitle(fragment.context!!, ErrorCode.B040.name, null)
                helper.setErrorInfo(fragment.context!!, ErrorCode.B040.name, null, null)
                helper.show(fragment.activity!!, fragment.context!!, fragment.childFragmentManager, null)
            }
        }

        override fun onLoaderReset(loader: Loader<Boolean>) {}
    }
}
