/*
 * Lists showcases from the cloud and drives their download from row actions. A download tap loads
 * showcase info through ShowcaseLoader, caches its JSON by id and may offer a full or partial
 * choice. It then goes through tryDownloadShowcase and downloadShowcase, which check for a local
 * copy, connectivity and storage before a JsonIdLoader starts from the cached JSON. Progress comes
 * back through content observers registered between onStart and onStop. Their URI query parameters
 * update one row, and a refresh flag enqueues a reload of that row. A local broadcast registered
 * between onResume and onPause redraws the last-accessed marker.
 */
package app.showcase

import android.animation.Animator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.UriMatcher
import android.database.ContentObserver
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.LongSparseArray
import android.view.View
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.activity.mapping.AppSettings
import app.loader.GetShowcasesTaskLoader
import app.loader.JsonIdLoader
import app.loader.ResourceCheckLoader
import app.loader.ShowcaseLoader
import app.net.error.ApiException
import app.net.error.ErrorType
import app.progress.ConfirmDialog
import app.showcase.download2.CloudShowcaseService
import app.data.LoadCallbacks
import app.ui.notice.ErrorDialogHelper
import app.util.LocaleUtils
import com.pelneria.android.surge9.content.constant.ErrorCode
import com.pelneria.android.surge9.content.model.entity.CloudShowcase
import com.pelneria.android.surge9.content.model.entity.LocalShowcase
import com.pelneria.android.surge9.content.provider.DataProvider
import com.swissvbs.asco.reinforce.R
import app.util.CompetencyDataLookup
import data.query.ModelLoader
import data.query.QueryBuilder
import data.query.ResultCallback
import data.query.WhereClause
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import org.json.JSONObject

/**
 * Base class for any fragment that displays showcases from cloud (only!).
 */
abstract class BaseCloudShowcasesFragment : BaseShowcasesFragment<CloudShowcase>() {

    companion object {
        private val LOG_TAG = BaseCloudShowcasesFragment::class.java.simpleName
        /**
         * Built from the class name, so the action belongs to this class; the receiver registered
         * in onResume filters on it alone.
         */
        private val SHOWCASE_CHANGED_ACTION = BaseCloudShowcasesFragment::class.java.name + ".ACTION_ADAPTER_LAST_ACCESS_SHOWCASE_CHANGED_NOTIFY"
    }

    /**
     * Incremented on every download start so each request gets its own loader id. initLoader with
     * an id already in use would reuse that loader and its old callbacks instead of starting a new
     * load.
     */
    private var syncShowcaseLoaderId = 1000
    /**
     * Separate id range for storage checks, also post-incremented per use, e.g. 10000 for the
     * first check and 10001 for the next.
     */
    private var canPartialDownloadLoaderId = 10000
    /**
     * Created in onCreate and fed ids by the cloud observer when a change URI carries
     * refresh=true.
     */
    private var queueEntityLoader: ModelLoader<CloudShowcase>? = null
    /**
     * Keep the Showcase id and JSON response.
     * It is used to start the download of the showcase.
     */
    private val showcaseIdToJSONObjectMap = LongSparseArray<JSONObject>()
    /**
     * Assigned in onCreate, which must run before onResume registers it and onPause unregisters
     * it.
     */
    private lateinit var showcasesNotifyBroadcastReceiver : BroadcastReceiver
    /**
     * Kept as fields so onStop can unregister the same instances that onStart registered.
     */
    private val cloudShowcaseItemChangedContentObserver = CloudShowcaseItemChangedContentObserver()
    private val localShowcaseItemChangedContentObserver = LocalShowcaseItemChangedContentObserver()

    override fun getShowcaseClass(): Class<CloudShowcase> {
        return CloudShowcase::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Entries are added only by the download row action, after the showcase info has loaded.
        showcaseIdToJSONObjectMap.clear()
        showcasesNotifyBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                if (intent != null && SHOWCASE_CHANGED_ACTION == intent.action) {
                    // Falls back to -1 when no last accessed showcase has been stored yet.
                    val lastAccessShowcaseId = AppSettings(context).preferences.getLong("lastAccessShowcaseId", -1L)
                    // Before the adapter exists the broadcast is dropped; the value is read again
                    // on the next broadcast.
                    adapter?.let {
                        it.lastAccessShowcaseId = lastAccessShowcaseId
                        it.notifyDataSetChanged()
                    }
                }
            }
        }
        // Refreshed rows arrive here after ids are enqueued by the content observer. Only the
        // listed fields, the download state among them, are copied onto the displayed item.
        queueEntityLoader = ModelLoader(100, CloudShowcase::class.java, CloudShowcase.CONTENT_URI, object : ResultCallback<ArrayList<CloudShowcase?>?> {
            override fun onFailure(token: Int, e: Exception?) {
                // A failed refresh is only logged, so the row keeps its previous values.
                Log.e(LOG_TAG, "Cannot get showcase.", e)
            }

            override fun onSuccess(token: Int, result: ArrayList<CloudShowcase?>?) {
                if (result != null) {
                    for (showcase in result.filterNotNull()) {
                        // A showcase that is no longer in the list yields a negative position and
                        // is skipped below.
                        val position = adapter?.findPositionById(showcase.id)!!
                        if (position >= 0) {
                            // copy the refreshed data into the displayed item
                            adapter?.getItem(position)?.let { item ->
                                item.title = showcase.title
                                item.updateTimestamp = showcase.updateTimestamp
                                item.totalFileSize = showcase.totalFileSize
                                item.downloadSize = showcase.downloadSize
                                item.description = showcase.description
                                item.iconMediaFileName = showcase.iconMediaFileName
                                item.iconMediaUrl = showcase.iconMediaUrl
                                item.downloadStatus = showcase.downloadStatus
                                item.downloadProgress = showcase.downloadProgress
                            }
                            // Redraws only the changed row rather than the whole list.
                            adapter?.notifyItemChanged(position)
                        }
                    }
                }
            }
        })
    }

    override fun getShowcasesLoader(searchString: String, sortOrder: String): GetShowcasesTaskLoader {
        // Search text and sort order go straight to the loader; the base class decides when to
        // call this.
        return GetShowcasesTaskLoader(context!!, searchString, sortOrder)
    }

    override fun onDataChanged(newCursor: Cursor?) {
        // The base class reports new data here, and all rows are rebound from the adapter's items.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Checks the storage first (if partial download is enabled) and then downloads the showcase.
     */
    private fun tryDownloadShowcase(cloudShowcase : CloudShowcase, downloadIconView : View, partialDownloadSelected : Boolean, partialDownloadEnabled : Boolean) {
        // A showcase with a local copy skips the storage check here; downloadShowcase still checks
        // the network itself.
        if (existsLocally(cloudShowcase.id)) {
            downloadShowcase(cloudShowcase, downloadIconView, partialDownloadSelected, partialDownloadEnabled)
        } else {
            // No manager, no active network, or a network that is neither connected nor connecting
            // all end in the dialog with no download started.
            val connectivityService = context!!.getSystemService(Context.CONNECTIVITY_SERVICE)
            val connectivityManager = connectivityService as? ConnectivityManager
            val networkInfo = connectivityManager?.activeNetworkInfo
            if (connectivityManager == null || networkInfo == null || !networkInfo.isConnectedOrConnecting) {
                showNetworkUnavailableDialog()
                return
            }

            // When partial download is offered, storage is checked asynchronously and the callback
            // picks the next step; otherwise a full download starts at once.
            if (partialDownloadEnabled) {
                LoaderManager.getInstance(this).initLoader(canPartialDownloadLoaderId++, null, object : LoadCallbacks<Boolean?>() {
                    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Boolean?> {
                        return ResourceCheckLoader(context!!, cloudShowcase.id)
                    }

                    override fun onLoadSuccess(loader: Loader<Boolean?>, data: Boolean?) {
                        // A null result counts the same as false: there is not enough room even
                        // for a partial download.
                        if (data != true) {
                            CompetencyDataLookup.showSnackbar(recyclerView, getString(R.string.insufficient_storage))
                            displayNotEnoughStorageAtAllError()
                        } else if (!partialDownloadSelected && !CloudShowcaseService.hasEnoughStorage(cloudShowcase)) {
                            CompetencyDataLookup.showSnackbar(recyclerView, getString(R.string.insufficient_storage))
                            // ask user to proceed with partial download
                            PartialDownloadDialogFragment.Builder(context!!) //
                                    .also { it.message = context?.let { ctx -> CompetencyDataLookup.getString(ctx, R.string.message_b052) } } //
                                    .addButton(R.string.partial_download) { _, _ -> downloadShowcase(cloudShowcase, downloadIconView, true, true) } //
                                    .addButton(R.string.cancel, null) //
                                    .show(fragmentManager!!)
                        } else {
                            // Passes true for partialDownloadEnabled because this callback is
                            // reached only when partial download is enabled.
                            downloadShowcase(cloudShowcase, downloadIconView, partialDownloadSelected, true)
                        }
                    }

                    override fun onLoaderReset(loader: Loader<Boolean?>) {
                    }

                    override fun onLoadError(loader: Loader<Boolean?>, e: Exception?) {
                        // Only the B051 error code is shown; any other failure of the storage
                        // check is silent.
                        if (e is ApiException && ErrorCode.B051.name == e.errorCode) {
                            displayError(e)
                        }
                    }

                })
            } else {
                // Partial download is not offered, so a full download is requested with both flags
                // false.
                downloadShowcase(cloudShowcase, downloadIconView, false, false)
            }
        }
    }

    /**
     * Starts the download of the showcase.
     */
    internal fun downloadShowcase(cloudShowcase : CloudShowcase, downloadIconView : View, partialDownloadSelected : Boolean, partialDownloadEnabled : Boolean) {

        // Checked again here because dialog buttons call this method directly, without going
        // through tryDownloadShowcase.
        val connectivityService = context!!.getSystemService(Context.CONNECTIVITY_SERVICE)
        val connectivityManager = connectivityService as? ConnectivityManager
        val networkInfo = connectivityManager?.activeNetworkInfo
        if (connectivityManager == null || networkInfo == null || !networkInfo.isConnectedOrConnecting) {
            showNetworkUnavailableDialog()
            return
        }

        // The storage check applies only to a full download of a showcase with no local copy. For
        // example, if partialDownloadSelected is false, storage is short and no LocalShowcase
        // exists, the snackbar appears, a dialog or error follows, and nothing starts.
        if (!partialDownloadSelected && !CloudShowcaseService.hasEnoughStorage(cloudShowcase) && !existsLocally(cloudShowcase.id)) {
            CompetencyDataLookup.showSnackbar(recyclerView, getString(R.string.insufficient_storage))
            if (partialDownloadEnabled) {
                // ask user to proceed with partial download
                PartialDownloadDialogFragment.Builder(context!!) //
                        .also { it.message = context?.let { ctx -> CompetencyDataLookup.getString(ctx, R.string.message_b052) } } //
                        .addButton(R.string.partial_download) { _, _ -> downloadShowcase(cloudShowcase, downloadIconView, true, true); LoaderManager.getInstance(this).initLoader(canPartialDownloadLoaderId++, null, StorageLoaderCallbacks(DownloadContext(this, cloudShowcase, downloadIconView))) } //
                        .addButton(R.string.cancel, null) //
                        .show(fragmentManager!!)
            } else {
                displayNotEnoughStorageAtAllError()
            }
            return
        }

        val cloudShowcaseId = cloudShowcase.id
        // Progress is reset to zero and the icon disabled before the loader starts, so the row
        // shows a started download and ignores repeat taps.
        CloudShowcaseService(context!!).updateDownloadProgress(cloudShowcaseId, 0f)
        downloadIconView.isEnabled = false
        LoaderManager.getInstance(this).initLoader(syncShowcaseLoaderId++, null, object : LoadCallbacks<Long?>() {
            override fun onCreateLoader(id: Int, args: Bundle?): Loader<Long?> {
                // Takes the JSON that onRowActionClicked cached for this id; LongSparseArray.get
                // gives null when no entry was stored.
                val json = showcaseIdToJSONObjectMap.get(cloudShowcaseId)
                return JsonIdLoader(json, partialDownloadSelected, context!!)
            }

            override fun onLoadSuccess(loader: Loader<Long?>, _id: Long?) {

                // Only frees the loader id. This callback does not change the row; its later state
                // arrives through the content observers.
                LoaderManager.getInstance(this@BaseCloudShowcasesFragment).destroyLoader(loader.id)
            }

            override fun onLoaderReset(loader: Loader<Long?>) {
            }

            override fun onLoadError(loader: Loader<Long?>, e: Exception?) {
                LoaderManager.getInstance(this@BaseCloudShowcasesFragment).destroyLoader(loader.id)
                val errorHelper = ErrorDialogHelper()
                // A missing connection gets the B017 title and text; every other error builds its
                // title and message from the exception.
                if (e is ApiException && e.type === ErrorType.NO_INTERNET_CONNECTION) {
                    errorHelper.setErrorTitle(context!!, ErrorCode.B017.name, null)
                    errorHelper.setErrorInfo(context!!, ErrorCode.B017.name, null, null)
                } else {
                    errorHelper.setExceptionTitle(context!!, e, null)
                    errorHelper.setExceptionMessage(context!!, e)
                }
                errorHelper.show(activity!!, context!!, fragmentManager, recyclerView)

                // Rebinds every row after the error dialog, so rows are redrawn from the adapter's
                // current items.
                adapter?.notifyDataSetChanged()
            }

        })

    }

    private fun showNetworkUnavailableDialog() {
        // Shared by both download paths whenever no usable network is found.
        ConfirmDialog.MessageDialog(context!!) //
                .setMessage(context?.let { CompetencyDataLookup.getString(it, R.string.message_b013) }, false) //
                .addPrimaryButton(R.string.ok, null) //
                .show(fragmentManager!!)
    }

    /**
     * Fades out the cancel icon and cancels the download of the showcase.
     */
    fun cancelDownloadShowcase(showcaseId : Long, cancelIconView : View) {
        // Disabled at once so a second tap cannot cancel again while the icon fades out.
        cancelIconView.isEnabled = false
        // nice animation anim alpha, scale :-)
        cancelIconView.animate().alpha(0f).scaleX(0.5f).scaleY(0.5f)
            .setDuration(context!!.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
            .setListener(CancelFadeOutAnimationListener(cancelIconView))
            .start()
        // The cancel request goes out immediately and does not wait for the animation to finish.
        CloudShowcaseService(context!!).cancelDownload(showcaseId)
    }

    private fun displayNotEnoughStorageAtAllError() {
        // 4 * 5 * 1024 * 1024 = 20,971,520 bytes are held back. For example, 15 MiB free gives a
        // negative value, which is clamped to 0 and shown as such in the message.
        var availableSize = CompetencyDataLookup.getAvailableStorage() - 4 * 5 * 1024 * 1024L // reserve 20Mb in any case
        if (availableSize < 0) {
            availableSize = 0
        }
        PartialDownloadDialogFragment.Builder(context!!) //
                .also { it.message = context?.let { ctx -> CompetencyDataLookup.getFormattedString(ctx, R.string.message_b054, CompetencyDataLookup.formatFileSize(availableSize, context!!, null)) } } //
                .addPrimaryButton(R.string.ok, null) //
                .show(fragmentManager!!)
    }

    /**
     * Hook run when the cloud observer sees download_completed, posted through the recycler view;
     * the default does nothing.
     */
    protected open fun onShowcaseDownloadedComplete(position: Int, showcase: CloudShowcase) {
    }

    override fun onPause() {
        // Unregistered before super so the receiver is active only between onResume and onPause.
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(showcasesNotifyBroadcastReceiver)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(context!!).registerReceiver(showcasesNotifyBroadcastReceiver,
                IntentFilter(SHOWCASE_CHANGED_ACTION))
    }

    override fun onStart() {
        super.onStart()
        val contentResolver = context!!.contentResolver
        // notifyForDescendants is true, so changes to URIs beneath each base URI also reach the
        // observers, such as a single showcase's URI with query parameters.
        contentResolver.registerContentObserver(CloudShowcase.CONTENT_URI, true, cloudShowcaseItemChangedContentObserver)
        contentResolver.registerContentObserver(DataProvider.SHOWCASES_URI, true, cloudShowcaseItemChangedContentObserver)
        contentResolver.registerContentObserver(LocalShowcase.CONTENT_URI, true, localShowcaseItemChangedContentObserver)
    }

    override fun onStop() {
        val contentResolver = context!!.contentResolver
        // One unregister call removes the cloud observer from both URIs it was registered for.
        contentResolver.unregisterContentObserver(cloudShowcaseItemChangedContentObserver)
        contentResolver.unregisterContentObserver(localShowcaseItemChangedContentObserver)
        super.onStop()
    }

    override fun onRowActionClicked(position: Int, showcaseId: Long, targetView: View) {
        // The base class handles the click first; this override adds the download and cancel
        // actions.
        super.onRowActionClicked(position, showcaseId, targetView)

        when (targetView.id) {
            R.id.download -> {
                // load the showcase info first to find out whether partial download is offered
                LoaderManager.getInstance(this).restartLoader(-1000, null, object : LoadCallbacks<ShowcaseLoader.ShowcaseResponse?>() {
                    override fun onCreateLoader(id: Int, args: Bundle?): Loader<ShowcaseLoader.ShowcaseResponse?> {
                        return ShowcaseLoader(context!!, showcaseId)
                    }

                    override fun onLoadSuccess(loader: Loader<ShowcaseLoader.ShowcaseResponse?>, data: ShowcaseLoader.ShowcaseResponse?) {
                        // A null response ends the action without any message.
                        val showcaseResponse = data ?: return
                        // Cached so downloadShowcase's JsonIdLoader can start from this response.
                        showcaseIdToJSONObjectMap.put(showcaseId, showcaseResponse.json)
                        // The choice dialog is considered only when partial download is offered
                        // and no local copy exists.
                        if (showcaseResponse.partialDownload && !existsLocally(showcaseId)) {
                            val progress = showcaseResponse.progress
                            val partialSize = showcaseResponse.partialSize
                            // Shown when progress is unknown, or when progress is at least
                            // partialSize * 1048576. With partialSize 50 the bound is 52,428,800,
                            // so a progress of 60,000,000 shows the dialog and 10,000,000 falls
                            // through to the resume check. A null partialSize with a known
                            // progress never shows it.
                            if (progress == null || (partialSize != null && progress >= partialSize * 1048576)) {
                                // The pattern groups thousands and keeps up to two decimals, using
                                // the app locale when a context exists; a null partialSize prints
                                // as 0.
                                val formatter = if (context == null) DecimalFormat("#,##0.##") else DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(LocaleUtils.getLocale(context)))
                                val sizeText = formatter.format(partialSize ?: 0)
                                PartialDownloadDialogFragment.Builder(context!!) //
                                        .also { it.message = context?.let { ctx -> CompetencyDataLookup.getFormattedString(ctx, R.string.message_b053, sizeText) } } //
                                        .addButton(R.string.full_download) { _, _ -> tryDownloadShowcase(adapter?.getItem(position)!!, targetView, false, false) } //
                                        .addOtherButton(R.string.partial_download) { _, _ -> tryDownloadShowcase(adapter?.getItem(position)!!, targetView, true, true) } //
                                        .addButton(R.string.cancel, null) //
                                        .show(fragmentManager!!)
                                return
                            }
                        }
                        // Resumes as partial when a LocalShowcase with this id has fewer
                        // downloaded media items than its total; otherwise a full download is
                        // tried.
                        if (showcaseResponse.partialDownload && partiallyDownloaded(showcaseId)) {
                            // we had this partial download already, merely resume it
                            tryDownloadShowcase(adapter?.getItem(position)!!, targetView, true, true)
                        } else {
                            tryDownloadShowcase(adapter?.getItem(position)!!, targetView, false, false)
                        }
                    }

                    override fun onLoaderReset(loader: Loader<ShowcaseLoader.ShowcaseResponse?>) {
                    }

                    override fun onLoadError(loader: Loader<ShowcaseLoader.ShowcaseResponse?>, e: Exception?) {
                        // Every failure to load the showcase info is shown to the user.
                        displayError(e)
                    }

                })
            }
            R.id.cancelDownload -> {
                // Only the cancel icon's view is animated; the service cancels by id.
                cancelDownloadShowcase(showcaseId, targetView)
            }
            else -> {
                // nothing to do
            }
        }
    }

    private fun displayError(e : Exception?) {
        val errorHelper = ErrorDialogHelper()
        errorHelper.setExceptionTitle(context!!, e, null)
        errorHelper.setExceptionMessage(context!!, e)
        errorHelper.show(activity!!, context!!, fragmentManager, recyclerView)
    }

    private fun existsLocally(showcaseId: Long): Boolean {
        // Looks up a LocalShowcase whose _id equals the cloud showcase id, so both records share
        // ids.
        val qb = QueryBuilder(LocalShowcase::class.java, LocalShowcase.CONTENT_URI)
        val where = WhereClause()
        where.andEquals("_id", showcaseId)
        // The order is cleared because only the presence of a row matters.
        qb.orderBy.clear()
        qb.whereGroup(where)
        return qb.queryFirst(context!!) != null
    }

    /**
     * @return true if partially downloaded LocalShowcase exists with given cloud id
     */
    private fun partiallyDownloaded(showcaseId: Long): Boolean {
        val qb = QueryBuilder(LocalShowcase::class.java, LocalShowcase.CONTENT_URI)
        val where = WhereClause()
        where.andEquals("_id", showcaseId)
        qb.orderBy.clear()
        qb.whereGroup(where)
        // Same lookup as existsLocally, but the row's media counts are read.
        val local: LocalShowcase? = qb.queryFirst(context!!)
        if (local != null) {
            val total = local.mediaItemsTotal
            val downloaded = local.mediaItemsDownloaded
            // Both counts must be known. For example, 3 of 10 items gives true, while 10 of 10 or
            // a missing count gives false.
            if (total != null && downloaded != null && downloaded < total) {
                return true
            }
        }
        return false
    }

    /**
     * Handler() takes the looper of the thread constructing the fragment, so onChange runs on that
     * thread.
     */
    private inner class CloudShowcaseItemChangedContentObserver : ContentObserver(Handler()) {
        val logTag = CloudShowcaseItemChangedContentObserver::class.java.simpleName
        /**
         * Matches authority URIs of the form cloud_showcase/<number> and returns code 0 for them.
         */
        val showcaseIdUriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply { addURI(DataProvider.AUTHORITY, "cloud_showcase/#", 0) }

        override fun onChange(selfChange: Boolean) {
            // Forwards a null URI, which the URI version ignores, so changes reported without a
            // URI have no effect.
            this.onChange(selfChange, null)
        }

        override fun deliverSelfNotifications(): Boolean {
            // Changes made by this process are delivered too, so the app's own download updates
            // reach the list.
            return true
        }

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            // Ignored while the fragment is not attached, since later steps need its context and
            // loaders.
            if (!isAdded)
                return

            if (uri == null)
                return

            // A change to the whole showcase list reloads everything: the existing loader is
            // forced, or loadData creates one.
            if (DataProvider.SHOWCASES_URI == uri) {
                // reload all data
                val loader = LoaderManager.getInstance(this@BaseCloudShowcasesFragment).getLoader<Any>(getShowcasesLoaderId())
                if (loader != null) {
                    loader.forceLoad()
                } else {
                    loadData()
                }
            } else if (showcaseIdUriMatcher.match(uri) == 0) { // reload one item
                // The id comes from the last path segment; a non-numeric segment makes toLong
                // throw, and the catch below logs it.
                val lastPathSegment = uri.lastPathSegment ?: return
                try {
                    val longId = lastPathSegment.toLong()
                    val position = adapter?.findPositionById(longId)!!
                    if (position >= 0) {
                        // The three query parameters carry completion, the progress text passed on
                        // unparsed, and whether the row's data should be fetched again.
                        val downloadCompleted = uri.getBooleanQueryParameter("download_completed", false)
                        val downloadProgress = uri.getQueryParameter("download_progress")
                        val refresh = uri.getBooleanQueryParameter("refresh", false)
                        updateShowcaseDownloadProgress(downloadCompleted, downloadProgress, position)
                        if (refresh) {
                            // refresh item, it is time to get new showcase data
                            queueEntityLoader?.enqueue(context!!, LoaderManager.getInstance(this@BaseCloudShowcasesFragment), longId)
                        }
                        if (downloadCompleted) {
                            // Posted so the hook runs on a later turn of the message loop, after
                            // this notification has updated the row.
                            recyclerView.post(ShowcaseDownloadCompleteRunnable(this@BaseCloudShowcasesFragment, position, adapter?.getItem(position)!!))
                        }
                    }
                } catch (e: Exception) {
                    Log.d(logTag, "Unsupported URI for ContentObserver: $uri", e)
                }
            }
        }

        inner class ShowcaseDownloadCompleteRunnable(fragment: BaseCloudShowcasesFragment, private val position: Int, private val mShowcase: CloudShowcase) : Runnable {
            /**
             * Held weakly, so the posted runnable does nothing if the fragment has been collected
             * by the time it runs.
             */
            private val fragmentRef = WeakReference(fragment)
            override fun run() {
                fragmentRef.get()?.onShowcaseDownloadedComplete(position, mShowcase)
            }
        }
    }

    /**
     * Reloads the whole list only when a LocalShowcase change URI carries refresh=true; other
     * changes are ignored.
     */
    private inner class LocalShowcaseItemChangedContentObserver : ContentObserver(Handler()) {

        override fun onChange(selfChange: Boolean) {
            this.onChange(selfChange, null)
        }

        override fun deliverSelfNotifications(): Boolean {
            return true
        }

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            if (!isAdded)
                return

            // A null URI, including one forwarded from the single-argument onChange, never
            // triggers a reload.
            if (null != uri && uri.getBooleanQueryParameter("refresh", false)) {
                loadData()
            }
        }

    }

    /**
     * Hides the cancel icon once its fade-out finishes and restores its alpha and scale, so the
     * view shows at full size when made visible again.
     */
    inner class CancelFadeOutAnimationListener(cancelIconView : View) : Animator.AnimatorListener {
        // uses WeakReference to avoid memory leak
        private val cancelIconRef = WeakReference(cancelIconView)

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            // The view may have been collected by the end of the animation, and then nothing is
            // reset.
            val cancelIconView = cancelIconRef.get()
            if (cancelIconView != null) {
                cancelIconView.visibility = View.INVISIBLE
                cancelIconView.alpha = 1f
                cancelIconView.scaleX = 1f
                cancelIconView.scaleY = 1f
            }
        }

        /**
         * Only the end callback resets the view; a cancelled animation leaves it as it was.
         */
        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }

    }

}
