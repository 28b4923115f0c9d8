/*
 * Loads the member keys for the fragment's current metric. On first use it builds and caches them
 * in the shared view model, then passes them to the fragment for display. On error it shows a
 * dialog and an empty list, and swaps the progress view for the contents. Each finished load then
 * destroys loader 4.
 */
package app.controller.myteam

import android.os.Bundle
import android.view.View
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.ui.notice.ErrorDialogHelper
import app.data.ExceptionAwareLoader
import app.data.LoadCallbacks

class TeamMetricsLoaderCallbacks(private val fragment: MyTeamMetricsFragment) :
    LoadCallbacks<List<MyTeamMetricsItem.MemberDetails>>() {

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<MyTeamMetricsItem.MemberDetails>> {
        return object : ExceptionAwareLoader<List<MyTeamMetricsItem.MemberDetails>>(fragment.context!!) {
            override fun loadInBackground(): List<MyTeamMetricsItem.MemberDetails> {
                // First load of a metric caches one empty entry per team member
                val map =
                    fragment.model.metricDataCache.getOrPut(fragment.metric) {
                        fragment.model.teamMemberInfos!!
                            .associate {
                                // If two members give equal keys, associate keeps only the last
                                // one, so the list can be shorter than the team.
                                fragment.metric.metricKeyFor(it, fragment.showcaseStore) to
                                    ArrayList<MyTeamMetricsItem.EntityDetails>()
                            }
                            .toMutableMap()
                    }

                // A later load of a cached metric returns its stored keys in their original
                // insertion order, without reading the team members again.
                return map.keys.toList()
            }
        }
    }

    override fun onLoadSuccess(loader: Loader<List<MyTeamMetricsItem.MemberDetails>>, data: List<MyTeamMetricsItem.MemberDetails>?) {
        data?.let { fragment.displayMetrics(it) }
    }

    override fun onLoadError(loader: Loader<List<MyTeamMetricsItem.MemberDetails>>, exception: Exception?) {
        ErrorDialogHelper().apply {
            setExceptionMessage(fragment.context!!, exception)
            show(fragment.activity!!)
        }

        fragment.displayMetrics(emptyList())

        fragment.contents.visibility = View.VISIBLE
        fragment.progressView.visibility = View.GONE
    }

    override fun onLoadFinished(loader: Loader<List<MyTeamMetricsItem.MemberDetails>>, data: List<MyTeamMetricsItem.MemberDetails>?) {
        super.onLoadFinished(loader, data)

        // Destroying loader 4 after delivery makes a later initLoader with that id start a new
        // load rather than redeliver the retained result.
        LoaderManager.getInstance(fragment).destroyLoader(4)
    }

    override fun onLoaderReset(loader: Loader<List<MyTeamMetricsItem.MemberDetails>>) {}
}
