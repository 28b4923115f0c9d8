/*
 * Loader callbacks that load dated tips for a TipsFragment, sort them with the fragment's
 * comparator, store them in its state and refresh its adapter. Loading is marked finished for
 * every result, whether null or not.
 */
package app.tip

import android.os.Bundle
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.mastery.DatedTip
import com.pelneria.android.surge9.app.controller.tip.TipsFragment
import java.util.Collections

class TipsLoaderCallbacks(private val fragment: TipsFragment) : LoaderManager.LoaderCallbacks<List<DatedTip>> {

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<DatedTip>> {
        // Requires the fragment to be attached, because its context is forced non-null.
        return TipsFragment.TipsLoader(fragment.context!!)
    }

    override fun onLoadFinished(loader: Loader<List<DatedTip>>, data: List<DatedTip>?) {
        // Null results leave the current items and adapter untouched.
        if (data != null) {
            // Sorts the loaded list in place before it is handed to the state.
            Collections.sort(data!!, fragment.tipComparator)
            val state = fragment.state
            state.setItems(data)
            state.adapter.notifyDataSetChanged()
        }

        TipsFragment.finishLoading(fragment)
    }

    override fun onLoaderReset(loader: Loader<List<DatedTip>>) {

    }


}
