/*
 * Runs the data load for LoadDataAction: onCreateLoader supplies an OAuthLoader for the host. On
 * success or error it dismisses the progress dialog and destroys the loader. Success then passes
 * the host to Surge9Application.onDataLoaded, while an error shows a long toast.
 */
package app.activity

import android.os.Bundle
import android.widget.Toast
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.data.LoadCallbacks
import app.loader.OAuthLoader
import com.pelneria.android.surge9.app.Surge9Application
import com.swissvbs.asco.reinforce.R

class DataLoaderCallbacks(val owner: LoadDataAction) : LoadCallbacks<Boolean>() {


    override fun onLoaderReset(loader: Loader<Boolean>) {

    }
    override fun onLoadSuccess(loader: Loader<Boolean>, data: Boolean) {
        ActivityProgressFragment.createProgressDialog(owner.owner.host).dismiss()
        // The id must match the one LoadDataAction passes to initLoader.
        LoaderManager.getInstance(owner.owner.host).destroyLoader(1)
        Surge9Application.instance.onDataLoaded(owner.owner.host)
    }

    override fun onLoadError(loader: Loader<Boolean>, exception: Exception?) {
        ActivityProgressFragment.createProgressDialog(owner.owner.host).dismiss()
        LoaderManager.getInstance(owner.owner.host).destroyLoader(1)
        Toast.makeText(owner.owner.host, R.string.message_common_error, Toast.LENGTH_LONG).show()
    }


    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Boolean> {
        return OAuthLoader(owner.owner.host)
    }

}
