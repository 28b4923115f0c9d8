/*
 * Connects loader 1 to its LeaderboardFragment owner by building the loader from the bundle and
 * writing results back into it. A success stores the payload on owner.data. An error clears it and
 * shows a dialog built from the exception. On finish, the owner is marked Loaded and
 * ACTION_DATA_LOADED is broadcast locally so child fragments can read the new data.
 */
package app.leaderboard

import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.loader.content.Loader
import app.coaching.quiz.ui.BaseTitleFragment
import app.data.LoadCallbacks
import app.mapping.completion.ActivityKind
import app.ui.notice.ErrorDialogHelper

class LeaderboardLoaderCallbacks : LoadCallbacks<LeaderboardPayload> {
    val owner: LeaderboardFragment


    constructor(owner: LeaderboardFragment) : super()  {
        this.owner = owner
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<LeaderboardPayload> {
        // The argument bundle is required; the ordinal is turned back into ActivityKind, and
        // byAverage defaults to false when absent.
        return LeaderboardFragment.LeaderboardDataLoader(owner.getContext()!!, args!!.getLong("showcaseId"), args.getLong("quizId"), ActivityKind.values()[args.getInt("type")], args.getInt("individualRanks"), args.getBoolean("byAverage", false))
    }

    override fun onLoaderReset(loader: Loader<LeaderboardPayload>) {
        // Nothing is held from the payload beyond owner.data, so a reset needs no cleanup.
        return
    }

    override fun onLoadFinished(loader: Loader<LeaderboardPayload>, data: LeaderboardPayload) {
        // The base handling runs first; loadState then becomes Loaded whether the load succeeded
        // or failed.
        super.onLoadFinished(loader, data)
        this.owner.loadState = LoadState.Loaded
        // Notifies listeners that the leaderboard data has been loaded.
        LocalBroadcastManager.getInstance(this.owner.getContext()!!).sendBroadcast(Intent(SingleLeaderboardFragment.ACTION_DATA_LOADED))
    }

    override fun onLoadSuccess(loader: Loader<LeaderboardPayload>, data: LeaderboardPayload) {
        // Child fragments read this through the owner's findTeam and getEntries.
        this.owner.data = data
    }

    override fun onLoadError(loader: Loader<LeaderboardPayload>, exception: Exception) {
        // Clearing the payload makes findTeam and getEntries return null after a failure.
        this.owner.data = null
        val dialogHelper = ErrorDialogHelper()
        // The title and message are derived from the exception, and the dialog is anchored to the
        // owner's referenceView, which is null once its view is destroyed.
        dialogHelper.setExceptionTitle(this.owner.getContext()!!, exception, null)
        dialogHelper.setExceptionMessage(this.owner.getContext()!!, exception)
        dialogHelper.show(this.owner.getActivity()!!, this.owner.getContext()!!, this.owner.getFragmentManager(), this.owner.referenceView)
    }
}
