/*
 * Sends a new team name and optional photo to TeamService, then reads the team back from
 * AppSettings for MyTeamHomeFragment. If a photo path is given, the file is first rewritten
 * through v.a as a JPEG and then uploaded. fragment.model.team must already hold a team, because
 * its id is read with !!; if it is null, the error path runs. The model and the display are
 * updated only for a non-null result, and the loader is destroyed under id 2 once done.
 */
package app.controller.myteam

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.activity.mapping.AppSettings
import app.data.ExceptionAwareLoader
import app.data.LoadCallbacks
import app.service2.TeamService
import app.ui.notice.ErrorDialogHelper
import com.pelneria.android.surge9.content.model.Team
import r.z.v
import java.io.File
import java.io.FileOutputStream

class TeamProfileUpdateLoaderCallbacks(private val fragment: MyTeamHomeFragment,
                                       private val photoPath: String?,
                                       private val teamName: String?,
                                       private val resetPhoto: Boolean)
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
        LoaderManager.getInstance(fragment).destroyLoader(2)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Team> {
        val context = fragment.context!!
        return object: ExceptionAwareLoader<Team>(context) {
            override fun loadInBackground(): Team? {
                // This value is passed as both size arguments of v.a.
                val displaySize = 360
                var team: Team? = null

                try {
                    if (photoPath != null) {
                        // reduce the image size and filesize
                        val b = v.a(photoPath, displaySize,
                                displaySize, true)
                        // The shrunk image overwrites the original file at photoPath, so the
                        // upload below sends the smaller JPEG. If v.a returns null the original
                        // file is left as it is.
                        if (b != null) {
                            // FileOutputStream truncates the file at photoPath before the bitmap
                            // is written at JPEG quality 100.
                            val out = FileOutputStream(photoPath)
                            b.compress(Bitmap.CompressFormat.JPEG, 100, out)
                            out.close()
                        }

                        // resetPhoto is passed in both branches; only the file argument differs.
                        TeamService(this.context).updateProfile(fragment.model.team!!.id,
                                teamName, File(photoPath), resetPhoto)

                        // The returned team comes from AppSettings after the update call, not from
                        // updateProfile itself.
                        team = AppSettings.getTeam()
                    } else {
                        TeamService(this.context).updateProfile(fragment.model.team!!.id,
                                teamName, null, resetPhoto)

                        team = AppSettings.getTeam()
                    }

                } catch (e: Exception) {
                    // Any failure, including a null model team, ends here, and the loader returns
                    // null.
                    loadException = e
                }

                return team
            }
        }
    }

    override fun onLoadError(loader: Loader<Team>, exception: Exception?) {
        // The team progress view is hidden before the error dialog is shown.
        fragment.progressViewTeam.visibility = View.GONE

        val errorDialogHelper = ErrorDialogHelper()
        errorDialogHelper.setExceptionMessage(fragment.context!!, exception)
        errorDialogHelper.show(fragment.activity!!)
    }
}
