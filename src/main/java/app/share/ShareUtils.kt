/*
 * Shares resources and files through ChooserActivity, which receives a one-element list holding an
 * ACTION_SEND intent. A web resource goes out as its URL in plain text. A downloadable item is
 * looked up first as a local media file and then as a temp media file. If neither exists, a
 * DownloadCompleteObserver is registered with the lifecycle owner and a progress dialog starts the
 * download, and the observer shares the Uri it receives. A cached file is shared at once as a
 * content Uri, with a MIME type taken from its extension.
 */
package app.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.pelneria.android.surge9.content.model.FileInfo
import com.pelneria.android.surge9.script.data.constant.MediaType
import com.pelneria.android.surge9.script.data.model.Media
import com.pelneria.android.surge9.script.data.model.Resource
import com.swissvbs.asco.reinforce.R
import app.download.temp.ResourceDownloadProgressDialogFragment
import com.drarerio.android.app.ChooserActivity
import file.provider.FileProviderHelper
import net.rentarex.CollectionUtils
import r.z.v
import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale

object ShareUtils {

    fun shareResource(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        fragmentManager: FragmentManager,
        resource: Resource
    ) {
        // Both branches need store, for showcaseId and getMedia. When v.c returns null, nothing is
        // shared.
        val store = v.c(context) ?: return

        // Web resources have no file, so only their URL is sent. Other types are shared only when
        // isDownloadable returns true, and otherwise nothing happens.
        if (resource.type == MediaType.Web) {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, resource.url)
            val shareText: String = context.getString(R.string.share_via)
            context.startActivity(Intent(context, ChooserActivity::class.java).putParcelableArrayListExtra(ChooserActivity.intentsExtra, arrayListOf(shareIntent)))
        } else if (resource.type.isDownloadable()) {
            // Media embedded in the resource is used first. Otherwise it is looked up by mediaId.
            // If neither is available, media is null and the block below is skipped.
            val media: Media? = resource.media ?: resource.mediaId?.let { store.getMedia(it) }

            media?.let {
                // Try to retrieve file from cache, if the file is cached, then notify media
                // is downloaded. Otherwise show a loading progress dialog to allow user to
                // download the selected file from server.
                var file: File? = FileProviderHelper.getLocalMediaFile(context, store.showcaseId, media)
                if (file == null || !file.exists()) {
                    file = FileProviderHelper.getLocalTempMediaFile(context, store.showcaseId, media)
                    if (file == null || !file.exists()) {
                        // The observer is registered before the dialog is shown, so that the Uri
                        // published once the download ends reaches it. The return skips the direct
                        // share because no file exists yet.
                        ResourceDownloadProgressDialogFragment.observeDownloadedUri(
                            lifecycleOwner,
                            DownloadCompleteObserver(context)
                        )
                        val progressDialogFragment = ResourceDownloadProgressDialogFragment.Builder(context)
                        progressDialogFragment.withResource(resource, false, false)
                        progressDialogFragment.showResource(fragmentManager)
                        return
                    }
                }

                // If file is cached, share it directly
                val mimeType = MimeTypeMap.getSingleton()
                val extension = CollectionUtils.getExtension(file)
                // The extension is lowercased with Locale.ENGLISH so that, for example,
                // "Report.PDF" finds "application/pdf". If the lookup returns null,
                // startShareActivity leaves the type unset.
                val mimeTypeValue: String? = mimeType.getMimeTypeFromExtension(extension.lowercase(Locale.ENGLISH))
                this.startShareActivity(context, FileProviderHelper.getShareContentUri(context, file), mimeTypeValue)
            }
        }
    }

    /**
     * Follows the same cache-then-download path as the downloadable branch of shareResource. The
     * file is found by the mediaId and name of the FileInfo, and the dialog receives the FileInfo
     * instead of a resource.
     */
    fun shareFile(context: Context, lifecycleOwner: LifecycleOwner, fragmentManager: FragmentManager, fileInfo: FileInfo) {
        val store = v.c(context) ?: return

        // Try to retrieve file from cache, if the file is cached, then notify media
        // is downloaded. Otherwise show a loading progress dialog to allow user to
        // download the selected file from server.
        var file: File? = FileProviderHelper.getLocalMediaFile(context, store.showcaseId, fileInfo.mediaId, fileInfo.name)
        if (file == null || !file.exists()) {
            file = FileProviderHelper.getLocalTempMediaFile(context, store.showcaseId, fileInfo.mediaId, fileInfo.name)
            if (file == null || !file.exists()) {
                ResourceDownloadProgressDialogFragment.observeDownloadedUri(
                    lifecycleOwner,
                    DownloadCompleteObserver(
                        context
                    )
                )
                val progressDialogFragment = ResourceDownloadProgressDialogFragment.Builder(context)
                progressDialogFragment.fileInfo = fileInfo
                progressDialogFragment.showResource(fragmentManager)
                return
            }
        }

        // If file is cached, share it directly
        val mimeType = MimeTypeMap.getSingleton()
        val extension = CollectionUtils.getExtension(file)
        val type: String? =
            mimeType.getMimeTypeFromExtension(extension.lowercase(Locale.ENGLISH))
        this.startShareActivity(context, FileProviderHelper.getShareContentUri(context, file), type)
    }

    fun startShareActivity(
        context: Context,
        resourceUri: Uri,
        mimeType: String?
    ) {
        // Open intent to share the file to other external applications
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        if (mimeType != null) {
            shareIntent.type = mimeType
        }
        // The read grant lets the receiving app open the content Uri. Assigning flags replaces any
        // flags set earlier.
        shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        shareIntent.putExtra(Intent.EXTRA_STREAM, resourceUri)
        val shareText: String = context.getString(R.string.share_via)
        context.startActivity(Intent(context, ChooserActivity::class.java).putParcelableArrayListExtra(ChooserActivity.intentsExtra, arrayListOf(shareIntent)))
    }

    /**
     * The context is held weakly so that a pending download does not keep it alive. A null Uri, or
     * a context already collected, means nothing is shared.
     */
    class DownloadCompleteObserver(context: Context) : Observer<Uri?> {

        val contextRef = WeakReference(context)

        override fun onChanged(uri: Uri?) {
            if (uri != null) {
                contextRef.get()?.let { context ->
                    val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                    val mimeType = MimeTypeMap.getSingleton()
                    val mimeTypeValue =
                        mimeType.getMimeTypeFromExtension(extension.lowercase(Locale.ENGLISH))

                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    if (mimeTypeValue != null) {
                        shareIntent.type = mimeTypeValue
                    }
                    shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                    val shareText: String = context.getString(R.string.share_via)
                    context.startActivity(Intent(context, ChooserActivity::class.java).putParcelableArrayListExtra(ChooserActivity.intentsExtra, arrayListOf(shareIntent)))
                }
            }
        }
    }
}
