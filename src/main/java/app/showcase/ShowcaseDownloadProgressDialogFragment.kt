/*
 * Shows a modal progress dialog while a cloud showcase is fetched and saved in the background,
 * then opens that showcase. onCreate registers a content observer for cloud showcase URIs. On
 * first creation it also resets the stored progress to 0 and starts a background task. On
 * recreation it only restores the title, the id and the in-progress flag from the saved bundle.
 * The observer reads progress and completion from the query parameters of change URIs for this
 * showcase id and updates the bar; on completion it launches the showcase and dismisses the
 * dialog. Dismissing while the flag is set cancels the download.
 */
package app.showcase

import android.content.Context
import android.content.DialogInterface
import android.content.UriMatcher
import android.database.ContentObserver
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager

import app.activity.BaseModalDialogFragment
import app.reinforce.launchShowcase
import app.service2.ShowcaseService
import app.showcase.download2.CloudShowcaseService
import app.ui.binding.ProgressBaseBinding

import com.pelneria.android.surge9.content.model.entity.CloudShowcase
import com.pelneria.android.surge9.content.provider.DataProvider
import com.swissvbs.asco.reinforce.R

import r.z.v

import java.lang.ref.WeakReference

/**
 * Modal dialog that shows the download progress of a cloud showcase.
 */
class ShowcaseDownloadProgressDialogFragment : BaseModalDialogFragment() {

    class Builder(context: Context) : BaseModalDialogFragment.ModalDialogBuilder(context, null) {

        override fun getDialogClass() = ShowcaseDownloadProgressDialogFragment::class.java

        var title: CharSequence? = null
        /**
         * Stays 0 unless set; it is copied into the fragment, and change URIs are matched against
         * it by their last path segment.
         */
        var showcaseId: Long = 0

        /**
         * Returns the shown fragment so a caller can keep it, for example to call cancelDownload
         * later.
         */
        override fun show(fragmentManager: FragmentManager, tag: String?): ShowcaseDownloadProgressDialogFragment {
            val fragment = build() as ShowcaseDownloadProgressDialogFragment
            fragment.show(fragmentManager, tag)
            return fragment
        }

        /**
         * Title and id go straight into fragment fields rather than arguments; they survive
         * recreation only through onSaveInstanceState.
         */
        override fun applyTo(fragment: BaseModalDialogFragment) {
            val d = fragment as ShowcaseDownloadProgressDialogFragment
            d.title = title
            d.showcaseId = showcaseId
        }

    }

    private var title: CharSequence? = null
    private var downloadTask: TempDownloadAsyncTask? = null
    private var showcaseId: Long = 0
    /**
     * Set when the task starts, and cleared on the completion notification or in cancelDownload;
     * onDismiss reads it to decide whether to cancel.
     */
    private var downloadInProgress = false
    private lateinit var cloudShowcaseItemChangedContentObserver: CloudShowcaseItemChangedContentObserver
    private lateinit var progressBar: ProgressBar

    override fun onCreateCustomView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<ProgressBaseBinding>(inflater, R.layout.fragment_dialog_progress, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressBar = view.findViewById(R.id.progressBar)
        progressBar.progress = 0

        val txtTitle = view.findViewById<View>(R.id.title) as TextView
        txtTitle.text = title
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The keys must match the ones written in onSaveInstanceState.
        if (savedInstanceState != null) {
            title = savedInstanceState.getCharSequence("title")
            showcaseId = savedInstanceState.getLong("showcase_id")
            downloadInProgress = savedInstanceState.getBoolean("download_in_progress")
        }

        // Registered on every creation, recreation included, so a rebuilt dialog keeps receiving
        // progress; onDestroy unregisters it. Descendant notification is on, so item URIs such as
        // cloud_showcase/42 reach it.
        cloudShowcaseItemChangedContentObserver = CloudShowcaseItemChangedContentObserver()
        context!!.contentResolver.registerContentObserver(
            CloudShowcase.CONTENT_URI,
            true, cloudShowcaseItemChangedContentObserver
        )

        // A recreated dialog does not restart the download, it only listens; downloadTask stays
        // null, so cancelling then goes only through the service.
        if (savedInstanceState != null) return

        CloudShowcaseService(context!!).updateDownloadProgress(showcaseId, 0f)

        downloadTask = TempDownloadAsyncTask(context!!)
        downloadInProgress = true
        downloadTask!!.execute()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putCharSequence("title", title)
        outState.putLong("showcase_id", showcaseId)
        outState.putBoolean("download_in_progress", downloadInProgress)
    }

    override fun onDestroy() {
        context!!.contentResolver.unregisterContentObserver(cloudShowcaseItemChangedContentObserver)
        super.onDestroy()
    }

    /**
     * Dismissing the dialog while a download is running cancels it; after completion the flag is
     * false, so nothing is cancelled. A dialog closed because its saved fragment is being
     * recreated (rotation) keeps the download.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (downloadInProgress && !isStateSaved) {
            cancelDownload()
        }
    }

    fun cancelDownload() {
        CloudShowcaseService(context!!).cancelDownload(showcaseId)
        downloadTask?.cancel(true)
        downloadInProgress = false
        dismissDialog(false, false)
    }


    private class TempDownloadAsyncTask(context: Context) : AsyncTask<Void, Void, Boolean>() {

        /**
         * Only a weak reference is held, so the task does not keep the context alive; if the
         * context is collected, doInBackground returns early.
         */
        internal val contextRef: WeakReference<Context> = WeakReference(context)

        override fun doInBackground(vararg params: Void?): Boolean? {

            val context = contextRef.get()
            // Each path returns true, including the ones that do no work, and the result is not
            // read in this class.
            if (context == null) return true
            val showcaseStore = v.c(context)
            if (showcaseStore == null) return true
            // The id comes from showcaseStore, not from the dialog's showcaseId field.
            val showcaseId = showcaseStore.showcaseId
            CloudShowcaseService(context).updateDownloadProgress(showcaseId, 0f)
            val showcase = ShowcaseService(context).fetchShowcase(showcaseId)
            if (showcase != null) { //TODO if we can not fetch showcase, we must reset the "download_progress"
                ShowcaseService(context).saveShowcase(showcase, false)
            }
            return true
        }

    }


    inner class CloudShowcaseItemChangedContentObserver : ContentObserver(Handler()) {

        private val tag = CloudShowcaseItemChangedContentObserver::class.java.simpleName
        // Matches the URI of a single cloud showcase item
        private val matcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(DataProvider.AUTHORITY, "cloud_showcase/#", 0)
        }

        /**
         * Returning true means changes notified by this process itself are also delivered.
         */
        override fun deliverSelfNotifications(): Boolean {
            return true
        }

        override fun onChange(selfChange: Boolean) {
            // This forwards a null URI, which the next method ignores, so only URI-carrying
            // notifications update the bar.
            onChange(selfChange, null)
        }

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            // Example: cloud_showcase/42?download_progress=37 under DataProvider.AUTHORITY matches
            // code 0 with last segment "42", so it passes when showcaseId is 42.
            if (uri == null || matcher.match(uri) != 0 || uri.lastPathSegment == null) return
            if (uri.lastPathSegment != showcaseId.toString()) return
            try {
                val downloadCompleted = uri.getBooleanQueryParameter("download_completed", false)
                val downloadProgress = uri.getQueryParameter("download_progress")

                // A missing or empty progress value ends handling, even if download_completed is
                // true.
                if (TextUtils.isEmpty(downloadProgress)) return

                // A value that is not an integer, such as "37.5", throws; the catch below logs it
                // and the bar is left unchanged.
                val progress = Integer.parseInt(downloadProgress!!)
                progressBar.progress = progress
                if (downloadCompleted) {
                    // The flag is cleared before dismissing, so onDismiss does not cancel a
                    // download that has already finished.
                    downloadInProgress = false
                    launchShowcase(context!!, showcaseId)
                    dismissDialog(false, false)
                    return
                }
            } catch (e: Exception) {
                Log.d(tag, "Unsupported URI for ContentObserver: $uri", e)
            }

        }
    }
}
