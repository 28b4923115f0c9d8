/*
 * Shows a modal progress dialog for a temporary resource download and lets other components react
 * to how it ends. The Builder collects the title, resource or file info and flags, adds a cancel
 * button, and applyTo copies them onto the fragment. Once the view exists, the fragment gets a
 * TempResourceDownloadViewModel, starts the download unless it is being restored, and observes the
 * download status with a DownloadStatusObserver that is given this fragment. Progress reaches the
 * bar through updateProgress, setDownloadState may dismiss the dialog, and a dismissal while the
 * download runs cancels it.
 */
package app.download.temp

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.actions.ShowcaseStore
import app.activity.BaseModalDialogFragment
import app.lifecycle.LifecycleAwareLiveData
import app.ui.binding.ProgressBaseBinding
import com.pelneria.android.surge9.content.model.FileInfo
import com.pelneria.android.surge9.script.data.model.Resource
import com.swissvbs.asco.reinforce.R
import java.util.HashMap

/**
 * Modal dialog fragment that displays the progress of a temporary resource file download.
 */
class ResourceDownloadProgressDialogFragment : BaseModalDialogFragment() {

    var resource: Resource? = null
    var fileInfo: FileInfo? = null

    var showcaseId: Long = 0
    var notifyViewed: Boolean = false
    var viewMediaWhenDownloadComplete: Boolean = false

    var viewModel: TempResourceDownloadViewModel? = null
    var downloadInProgress: Boolean = false

    private lateinit var progressBar: ProgressBar
    var title: CharSequence? = null

    /**
     * Shortcut to findViewById when it is called more than ONE time
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.progressBar)
        progressBar.progress = 0
        view.findViewById<TextView>(R.id.title).text = title

        // Both !! throw if the fragment has no context or the store gives no instance, so this
        // needs an attached fragment.
        showcaseId = ShowcaseStore.getInstance(context!!)!!.showcaseId

        // The view model is scoped to this fragment, so the same instance comes back after a
        // configuration change, which the restored branch below relies on.
        viewModel = ViewModelProviders.of(this).get(TempResourceDownloadViewModel::class.java)

        // Local copies of the mutable properties let the compiler smart-cast them in the branches
        // below.
        val fileInfo = fileInfo
        val viewModel = viewModel


        if (savedInstanceState != null) {
            // A recreated fragment reuses the retained view model, whose download already runs.
        } else if (fileInfo == null || viewModel == null) {
            // Without file info the download goes by the resource's effective id, and a null
            // resource yields id 0.
            viewModel?.download(showcaseId, resource?.effectiveId ?: 0L)
        } else {
            viewModel.download(showcaseId, fileInfo)
        }


        // The observer is handed this fragment, and the fragment is also the lifecycle owner of
        // the subscription.
        viewModel?.downloadStatusLiveData?.observe(this, DownloadStatusObserver(this))
    }

    override fun onCreateCustomView(inflater: LayoutInflater,
                                    container: ViewGroup?,
                                    savedInstanceState: Bundle?): View? {
        val binding: ProgressBaseBinding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_dialog_progress,
                container,
                false)
        return binding.root
    }

    override fun findViewById(resId: Int): View? {

        if (viewCache == null) {
            viewCache = HashMap()
        }

        var cached = viewCache!![resId]
        // A missing id is stored as null, which reads back as a miss, so such ids are searched
        // again on every call.
        if (cached == null) {
            // Before the view is created or after it is gone there is no root, so null is returned
            // and nothing is cached.
            val root = view ?: return null
            cached = root.findViewById(resId)
            viewCache!![resId] = cached
        }
        return cached
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Any dismissal, not only the cancel button, stops a download that is still running, and a
        // finished download is left alone.
        if (downloadInProgress) {
            viewModel?.cancel()
        }
    }

    fun cancelDownload() {
        // This cancels whether or not downloadInProgress is set, and the cancel button reaches it
        // through CancelDownloadAction.
        viewModel?.cancel()
    }

    /**
     * This needs onViewCreated to have run first, because progressBar is lateinit and reading it
     * earlier throws.
     */
    fun updateProgress(progress: Int) = updateProgress(this, progress)

    /**
     * Records whether the download runs; a dialog neither downloading nor kept open is dismissed.
     */
    fun setDownloadState(inProgress: Boolean, keepOpen: Boolean) {
        downloadInProgress = inProgress
        if (!inProgress && !keepOpen) {
            // Allowing state loss lets the dismiss go through even after the host has saved its
            // state.
            dismissAllowingStateLoss()
        }
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the cached views here keeps findViewById from handing out views of a destroyed
        // hierarchy.
        clearViewCache()
    }

    companion object {

        /**
         * Used by DownloadStatusObserver to notify interested observers a download was successful.
         */
        val downloadedUriEvent = LifecycleAwareLiveData<Uri>()

        /**
         * Used by a calling component to handle being notified that a download occurred
         * successfully.
         */
        fun observeDownloadedUri(lifecycleOwner: LifecycleOwner, observer: Observer<Uri?>) {
            // These events live in the companion object, so every dialog instance and every caller
            // share the same stream.
            downloadedUriEvent.observe(lifecycleOwner, observer)
        }

        /**
         * Used by DownloadStatusObserver to inform interested observers that the download
         * was successful.
         */
        val downloadCompleteEvent = LifecycleAwareLiveData<Boolean>()

        /**
         * Used by a calling component to handle being notified that a download occurred
         * successfully.
         */
        fun observeDownloadComplete(lifecycleOwner: LifecycleOwner, observer: Observer<Boolean>){
            downloadCompleteEvent.observe(lifecycleOwner, observer)
        }


        private fun updateProgress(fragment: ResourceDownloadProgressDialogFragment, progress: Int) {
            fragment.progressBar.progress = progress
        }
    }

    class Builder(context: Context)
        : BaseModalDialogFragment.ModalDialogBuilder(context, null) {

        private val dialogClass: Class<ResourceDownloadProgressDialogFragment> =
                ResourceDownloadProgressDialogFragment::class.java

        var title: CharSequence? = context.getText(R.string.downloading)
        var resource: Resource? = null

        var fileInfo: FileInfo? = null

        var notifyViewed: Boolean = false
        var viewMediaWhenDownloadComplete: Boolean = false

        init {
            // Every builder adds a cancel button whose callback is the invoke method of
            // CancelDownloadAction.
            addButton(R.string.cancel, CancelDownloadAction::invoke)
        }

        override fun applyTo(dialog: BaseModalDialogFragment) {
            (dialog as ResourceDownloadProgressDialogFragment).also {
                it.title = title
                it.resource = resource
                it.fileInfo = fileInfo
                it.notifyViewed = notifyViewed
                it.viewMediaWhenDownloadComplete = viewMediaWhenDownloadComplete
            }
        }

        override fun getDialogClass(): Class<ResourceDownloadProgressDialogFragment> {
            return dialogClass
        }

        fun withResource(resource: Resource,
                         notifyViewed: Boolean,
                         viewMediaWhenDownloadComplete: Boolean): Builder {
            this.resource = resource
            this.notifyViewed = notifyViewed
            this.viewMediaWhenDownloadComplete = viewMediaWhenDownloadComplete
            return this
        }

        override fun show(fragmentManager: FragmentManager, tag: String?): BaseModalDialogFragment {
            val dialog = build() as ResourceDownloadProgressDialogFragment
            dialog.show(fragmentManager, tag)

            return dialog
        }

        /**
         * Works like show with a null tag, but returns the concrete type so callers can call
         * updateProgress or setDownloadState.
         */
        fun showResource(fragmentManager: FragmentManager): ResourceDownloadProgressDialogFragment {
            val dialog = build() as ResourceDownloadProgressDialogFragment
            dialog.show(fragmentManager, null)

            return dialog
        }
    }
}
