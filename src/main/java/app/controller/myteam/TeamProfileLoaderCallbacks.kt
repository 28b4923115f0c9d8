/*
 * Loads the stored team from AppSettings in a background loader, without calling a service, and
 * passes it to MyTeamHomeFragment. A non-null team is saved in the fragment model and then
 * displayed. A failure shows an error dialog and hides the team progress view. Once finished,
 * loader id 1 is destroyed, which ties this callback to that id.
 */
package app.controller.myteam

import android.os.Bundle
import android.view.View
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.activity.mapping.AppSettings
import app.data.ExceptionAwareLoader
import app.data.LoadCallbacks
import app.ui.notice.ErrorDialogHelper
import com.pelneria.android.surge9.content.model.Team

/**
 * Load callbacks that retrieve the team.
 */
class TeamProfileLoaderCallbacks(private val fragment: MyTeamHomeFragment)
    : LoadCallbacks<Team>() {

    override fun onLoaderReset(loader: Loader<Team>) {
    }

    override fun onLoadSuccess(loader: Loader<Team>, data: Team?) {
        if (data != null) {
            fragment.model.team = data
            fragment.displayTeam(data)
        }
    }

    override fun onLoadFinished(loader: Loader<Team>, data: Team?) {
        super.onLoadFinished(loader, data)

        // drop the finished loader
        LoaderManager.getInstance(fragment).destroyLoader(1)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Team> {
        val context = fragment.context!!
        return object: ExceptionAwareLoader<Team>(context) {
            override fun loadInBackground(): Team? {
                // get the data from the app settings
                var team: Team? = null

                try {
                    team = AppSettings.getTeam()
                } catch (e: Exception) {
                    // The failure is stored in loadException and null is returned.
                    loadException = e
                }

                return team
            }
        }
    }

    override fun onLoadError(loader: Loader<Team>, exception: Exception?) {
        val errorDialogHelper = ErrorDialogHelper()
        errorDialogHelper.setExceptionMessage(fragment.context!!, exception)
        errorDialogHelper.show(fragment.activity!!)

        // This hides the progress view only after the dialog has been shown.
        fragment.progressViewTeam.visibility = View.GONE
    }
}
