/*
 * Loads one team member's detail rows for the fragment's chosen metric off the main thread and
 * shows them in the fragment's list. onCreateLoader reads the model's per-metric cache and builds
 * the rows on a miss. onLoadFinished fills the adapter and switches between the list and the empty
 * view, and onLoadError shows a dialog and the empty view. All state lives on the fragment, which
 * must still have a context and an activity when these callbacks run.
 */
package app.controller.myteam

import android.os.Bundle
import android.view.View
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.ui.notice.ErrorDialogHelper
import app.data.ExceptionAwareLoader
import app.data.LoadCallbacks

class MetricsDetailsLoaderCallbacks(
        private val fragment: MyTeamMetricsDetailsFragment)
    : LoadCallbacks<ArrayList<MyTeamMetricsItem.EntityDetails>>() {
    override fun onLoadSuccess(loader: Loader<ArrayList<MyTeamMetricsItem.EntityDetails>>, data: ArrayList<MyTeamMetricsItem.EntityDetails>?) {
        // (LoadCallbacks.onLoadSuccess is abstract: there is no super call to make.)
        // Destroys loader 5 once data arrives, so the next request starts a fresh load and rereads
        // the model.
        LoaderManager.getInstance(fragment).destroyLoader(5)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<ArrayList<MyTeamMetricsItem.EntityDetails>> {
        return object : ExceptionAwareLoader<ArrayList<MyTeamMetricsItem.EntityDetails>>(fragment.context!!) {
            override fun loadInBackground(): ArrayList<MyTeamMetricsItem.EntityDetails>? {
                val metrics = fragment.model.metricDataCache
                // A metric with no cache entry fails the load with an exception naming the metric,
                // rather than returning null.
                val change = metrics[fragment.metric] ?: throw Exception("Data missing for metric ${fragment.metric.name}.")
                var data = change[fragment.memberDetails]
                // Build the member's details on first request and cache them under the metric
                if (data.isNullOrEmpty())
                {
                    // If no member matches, first throws NoSuchElementException. A null member
                    // list or a null build result reaches the elvis throw instead.
                    data = fragment.model.teamMemberInfos?.first {
                        it.memberId == fragment.memberDetails.member?.id
                    }?.let { fragment.metric.buildDetails(it, fragment.showcaseStore, context) }
                            ?: throw Exception("Data missing for team memberDetails ${r.z.v.a(fragment.memberDetails.member)} under metric ${fragment.metric.name}.")
                    // The rows are written into the shared cache map, so later loads for this
                    // member and metric skip building. An empty list counts as a miss and is
                    // rebuilt each time.
                    change[fragment.memberDetails] = data
                }
                return data
            }

        }
    }

    /**
     * Hides the list and the spinner but still shows the contents with the empty view, so the
     * screen does not stay on the progress view.
     */
    override fun onLoadError(loader: Loader<ArrayList<MyTeamMetricsItem.EntityDetails>>, exception: Exception?) {
        val errorDialogHelper = ErrorDialogHelper()
        errorDialogHelper.setExceptionMessage(fragment.context!!, exception)
        errorDialogHelper.show(fragment.activity!!)
        fragment.recyclerView.visibility = View.GONE
        fragment.internalEmpty.visibility = View.VISIBLE
        fragment.contents.visibility = View.VISIBLE
        fragment.progressView.visibility = View.GONE
    }

    override fun onLoadFinished(loader: Loader<ArrayList<MyTeamMetricsItem.EntityDetails>>, data: ArrayList<MyTeamMetricsItem.EntityDetails>?) {
        // With null data, no view changes, so the progress view stays visible.
        if (data != null) {
            fragment.adapter.setItems(data, true)
            if (data.isNullOrEmpty()) {
                fragment.internalEmpty.visibility = View.VISIBLE
                fragment.recyclerView.visibility = View.GONE
            } else {
                fragment.recyclerView.visibility = View.VISIBLE
                fragment.internalEmpty.visibility = View.GONE
            }
            fragment.contents.visibility = View.VISIBLE
            fragment.progressView.visibility = View.GONE
        }
    }

    /**
     * Nothing is held from the data, so there is nothing to release.
     */
    override fun onLoaderReset(loader: Loader<ArrayList<MyTeamMetricsItem.EntityDetails>>) {}


}
