/*
 * Runs a ResourceCheckLoader for the showcase's id to check storage before its download. On any
 * result other than true, it shows a snackbar on the fragment's list and cancels that showcase's
 * download.
 */
package app.showcase

import android.os.Bundle
import androidx.loader.content.Loader
import app.data.LoadCallbacks
import app.loader.ResourceCheckLoader
import app.util.showSnackbar
import com.swissvbs.asco.reinforce.R

class StorageLoaderCallbacks(val captures: DownloadContext) : LoadCallbacks<Boolean>() {

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Boolean> {
        // Needs the fragment attached, since context!! throws when the context is null.
        return ResourceCheckLoader(captures.fragment.context!!, captures.showcase.id)
    }

    override fun onLoadSuccess(loader: Loader<Boolean>, hasStorage: Boolean?) {
        // Anything but a positive check result cancels the download
        if (hasStorage != true)
        {
            val errorMsg = captures.fragment.getString(R.string.insufficient_storage)
            showSnackbar(captures.fragment.recyclerView, errorMsg)
            // Cancels with the same showcase id and view that the download started with.
            captures.fragment.cancelDownloadShowcase(captures.showcase.id, captures.view)
        }
    }

    override fun onLoadError(loader: Loader<Boolean>, exception: Exception) {
    }

    override fun onLoaderReset(loader: Loader<Boolean>) {
    }

}
