/*
 * Loads a quiz's coaching-session statuses for the current team on a background thread and
 * publishes them through LiveData. loadData starts an AsyncTask that reads the team, the coach id
 * and the statuses off the main thread. Back on the main thread, the task fills two lists: all
 * statuses and the subset awaiting review. If nothing comes back, it records an exception instead.
 * The task holds the context and the view model only through weak references. A view model that is
 * collected during a load therefore receives no result.
 */
package app.coaching.quiz.ui

import android.app.Application
import android.content.Context
import android.os.AsyncTask
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.activity.mapping.AppSettings
import app.actions.ShowcaseStore
import app.lifecycle.ErrorHandlerViewModel
import app.model.stats.TeamMemberCoachingSessionStatus
import app.quiz.model.Quiz
import app.showcase.download2.CoachingSessionStore
import com.pelneria.android.surge9.content.constant.CoachingSessionStatus
import java.lang.ref.WeakReference

class CoachingSessionTeamDataViewModel(application: Application) : ErrorHandlerViewModel(application) {

    /**
     * The backing stores are private, and only the read-only getters below are exposed, so only
     * the nested task can write to them.
     */
    private val teamMemberLiveData = MutableLiveData<List<TeamMemberCoachingSessionStatus>>()
    private val teamMemberToReviewLiveData = MutableLiveData<List<TeamMemberCoachingSessionStatus>>()
    private val loadingLiveData = MutableLiveData<Boolean>()

    val teamMemberStatuses: LiveData<List<TeamMemberCoachingSessionStatus>>
            get() = teamMemberLiveData
    val teamMemberToReviewStatuses: LiveData<List<TeamMemberCoachingSessionStatus>>
        get() = teamMemberToReviewLiveData
    val loadingStatus: LiveData<Boolean>
        get() = loadingLiveData

    /**
     * Each call starts a new, independent task, and nothing cancels or merges tasks that are
     * already running.
     */
    fun loadData(quiz: app.quiz.model.Quiz) {
        // The Application is passed as the task's context, and it outlives any single screen.
        val context = getApplication<Application>()
        CoachingSessionTeamDataAsyncTask(context, quiz, this).execute()
    }

    private class CoachingSessionTeamDataAsyncTask (
        context: Context,
        private val quiz: Quiz,
        viewModel: CoachingSessionTeamDataViewModel
    ) : AsyncTask<Void, Void, Pair<List<TeamMemberCoachingSessionStatus>?, List<TeamMemberCoachingSessionStatus>?>>() {

        private val contextRef = WeakReference(context)
        private val viewModelRef = WeakReference(viewModel)

        // Result: first holds the submitted sessions awaiting review, second all team member statuses.
        override fun doInBackground(vararg params: Void?): Pair<List<TeamMemberCoachingSessionStatus>?, List<TeamMemberCoachingSessionStatus>?> {
            val context = contextRef.get()
            val team = AppSettings.getCurrentTeam()
            val members = team?.members
            val quizId = quiz.id
            // Reads the weak reference again rather than reusing context, and either read can be
            // null once the context has been collected.
            val coachId = contextRef.get()?.let { ShowcaseStore.getInstance(it) }?.userId

            // If the team has no members list, the context is gone or no user id is known, both
            // halves come back null, and onPostExecute reports that as an error.
            return if (members != null && context != null && coachId != null) {
                val teamMemberStatuses = CoachingSessionStore(context)
                    .loadStatuses(coachId, quizId, members)
                val teamMemberToReviewStatuses =
                    teamMemberStatuses.filter { it.status == CoachingSessionStatus.Submitted }
                Pair(teamMemberToReviewStatuses, teamMemberStatuses)
            } else {
                Pair(null, null)
            }
        }

        override fun onPostExecute(teamMembers: Pair<List<TeamMemberCoachingSessionStatus>?, List<TeamMemberCoachingSessionStatus>?>) {
            super.onPostExecute(teamMembers)
            viewModelRef.get()?.let { viewModel ->
                val teamStatuses = teamMembers.second
                // An empty list is treated the same as a failure, so a team with no stored
                // statuses shows the error rather than an empty list.
                if (teamStatuses.isNullOrEmpty()) {
                    reportError(viewModel, Exception("Unable to get data."))
                } else {
                    viewModel.teamMemberLiveData.setValue(teamStatuses)
                    viewModel.teamMemberToReviewLiveData.setValue(teamMembers.first)
                }
                // Runs after either branch, so loadingStatus becomes true after a success and
                // after an error alike.
                viewModel.loadingLiveData.postValue(true)
            }
        }

    }

    companion object {

        private fun reportError(viewModel: CoachingSessionTeamDataViewModel, e: Exception) {
            viewModel.setException(e)
        }

    }

}
