/*
 * A callable that shows the host's progress dialog and starts loader 1, with DataLoaderCallbacks
 * handling the result.
 */
package app.activity

import androidx.loader.app.LoaderManager

class LoadDataAction(val owner: ShowcaseIntentObserver<*>) : () -> Unit {


    override fun invoke() {
        ActivityProgressFragment.createProgressDialog(owner.host).show()
        LoaderManager.getInstance(owner.host).initLoader(1, null, DataLoaderCallbacks(this))
    }


}
