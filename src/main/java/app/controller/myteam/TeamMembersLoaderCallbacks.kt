/*
 * Loads team member performance for the settings team off the main thread and hands the result to
 * MyTeamHomeFragment. A successful non-null result is stored in the fragment model before
 * displayMetrics runs. onLoadError hides both progress views and shows an error dialog. After the
 * base handling, the loader is destroyed under id 3, so it must be started with that id.
 */
package app.controller.myteam

import android.os.Bundle
import android.view.View
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.data.LoadCallbacks
import app.loader.NetworkLoader
import app.service2.TeamService
import app.activity.mapping.AppSettings
import app.ui.notice.ErrorDialogHelper
import com.pelneria.android.surge9.content.model.TeamMemberInfo

class TeamMembersLoaderCallbacks(private val fragment: MyTeamHomeFragment)
    : LoadCallbacks<ArrayList<TeamMemberInfo>>() {

    override fun onLoaderReset(loader: Loader<ArrayList<TeamMemberInfo>>) {
    }

    override fun onLoadSuccess(loader: Loader<ArrayList<TeamMemberInfo>>,
                               data: ArrayList<TeamMemberInfo>?) {
        if (data != null) {
            // A null result changes nothing on screen.
            fragment.model.teamMemberInfos = data
            fragment.displayMetrics()
        }
    }

    override fun onLoadFinished(loader: Loader<ArrayList<TeamMemberInfo>>,
                                data: ArrayList<TeamMemberInfo>?) {
        super.onLoadFinished(loader, data)

        // drop the finished loader
        LoaderManager.getInstance(fragment).destroyLoader(3)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<ArrayList<TeamMemberInfo>> {
        val context = fragment.context!!

        return object: NetworkLoader<ArrayList<TeamMemberInfo>>(context) {
            override fun loadInBackground(): ArrayList<TeamMemberInfo>? {
                var data: ArrayList<TeamMemberInfo>? = null

                try {
                    // If AppSettings has no team, the !! throws inside the try and is reported
                    // like a service failure.
                    data = TeamService(this.context)
                            .getTeamPerformance(AppSettings.getTeam()!!.id)

                } catch (e: Exception) {
                    // The exception is kept in loadException and null is returned.
                    loadException = e
                }

                return data
            }
        }
    }

    override fun onLoadError(loader: Loader<ArrayList<TeamMemberInfo>>, exception: Exception?) {
        fragment.progressViewTeam.visibility = View.GONE

        val errorDialogHelper = ErrorDialogHelper()
        errorDialogHelper.setExceptionMessage(fragment.context!!, exception)
        errorDialogHelper.show(fragment.activity!!)

        fragment.progressViewMetrics.visibility = View.GONE
    }
}
