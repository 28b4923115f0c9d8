/*
 * Shows the leaderboard screen for one quiz, using the id that newInstance stores under "quizId".
 * Once the view exists, it looks the quiz up in ShowcaseStore, places an individual, team or
 * combined child fragment in fragmentArea, and starts loader 1 to fetch the rankings in the
 * background. LeaderboardLoaderCallbacks writes the result into data and loadState. The child
 * fragments then read it through findTeam and getEntries. The info menu item opens a dialog that
 * describes whichever leaderboard is active, so it relies on quiz and leaderboardFragment having
 * been set by onViewCreated.
 */
package app.leaderboard

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.activity.mapping.AppSettings
import app.actions.ShowcaseStore
import app.coaching.quiz.ui.BaseTitleFragment
import app.mapping.completion.ActivityKind
import app.progress.ConfirmDialog.MessageDialog
import app.quiz.model.Quiz
import app.service2.LeaderboardService
import app.loader.NetworkLoader
import app.net.error.ApiException
import app.ui.notice.ErrorDialogHelper
import app.util.getFormattedString
import androidx.loader.app.LoaderManager
import com.pelneria.android.surge9.content.model.Team
import com.pelneria.android.surge9.script.data.constant.ActivityType
import com.swissvbs.asco.reinforce.R
import org.json.JSONArray
import org.json.JSONObject

class LeaderboardFragment : BaseTitleFragment(), LeaderboardSource {
    companion object {
        private val TAG = LeaderboardFragment::class.java.simpleName

        /**
         * The id is stored under "quizId" because onViewCreated and onOptionsItemSelected read it
         * back with arguments!!, so the fragment must be built through this method.
         */
        fun newInstance(quizId: Long): LeaderboardFragment {
            val arguments = Bundle()
            arguments.putLong("quizId", quizId)
            val fragment = LeaderboardFragment()
            fragment.setArguments(arguments)
            return fragment
        }
    }

    /**
     * Its fields are fixed at construction from the loader bundle and are passed unchanged to
     * LeaderboardService.fetchRanking.
     */
    class LeaderboardDataLoader : NetworkLoader<LeaderboardPayload> {
        val activityType: ActivityKind
        val individualRanks: Int
        val byAverage: Boolean
        val quizId: Long
        val showcaseId: Long


        constructor(context: Context, showcaseId: Long, quizId: Long, activityType: ActivityKind, individualRanks: Int, byAverage: Boolean) : super(context) {
            this.showcaseId = showcaseId
            this.quizId = quizId
            this.activityType = activityType
            this.individualRanks = individualRanks
            this.byAverage = byAverage
        }

        override fun loadInBackground(): LeaderboardPayload {
            val json: JSONObject? = try {
                LeaderboardService(context).fetchRanking(showcaseId, quizId, activityType, individualRanks, byAverage)
            } catch (e: ApiException) {
                // Kept on the loader so the failure can be reported; the teams are still read below.
                loadException = e
                null
            }
            // The payload is built even when the request failed, pairing a null json with the
            // teams array stored in AppSettings.
            return LeaderboardPayload(json, AppSettings(context).getArray("teams"))
        }
    }

    /**
     * Anchor for error dialogs and the container of the child fragment; it is set in onViewCreated
     * and cleared in onDestroyView so the fragment does not keep a destroyed view.
     */
    var referenceView: View? = null
    /**
     * Set by LeaderboardLoaderCallbacks to the payload on success and to null on error; it is null
     * until the first load completes.
     */
    var data: LeaderboardPayload? = null
    /**
     * Holds null when the leaderboard enables neither individual nor team ranking, and the info
     * action then returns false.
     */
    var leaderboardFragment: Fragment? = null
    override var loadState = LoadState.Loading
    /**
     * This is only assigned when the store, quiz and leaderboard are all found, so the info action
     * throws if it is used after any of those lookups failed.
     */
    lateinit var quiz: Quiz

    /**
     * getString needs the fragment attached to a context, so the title is resolved on first access
     * rather than at construction.
     */
    private val titleLazy = lazy {
        getString(R.string.leaderboard)
    }

    override val title2: CharSequence by titleLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This enables the options-menu callbacks, so the info action is offered and handled.
        setHasOptionsMenu(true)
    }

    override fun findTeam(teamId: Long): Team? {

        // A local copy lets the mutable property be smart-cast; the result is null before any
        // payload arrives or when the payload has no team map.
        val data = data
        return if (data != null && data.teamsById != null)
            data.teamsById[teamId] else null
    }

    protected fun displayErrorMessage(errorMessageResId: Int) {
        // The !! calls require the fragment to be attached to a context and an activity.
        val dialog = ErrorDialogHelper().apply {
            message = this@LeaderboardFragment.getContext()!!.getText(errorMessageResId)
        }
        dialog.show(getActivity()!!, getContext()!!, getFragmentManager(), referenceView)
    }

    override fun onDestroyView() {
        referenceView = null
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_leaderboard_main, container, false)
    }

    override fun onCreateDialogOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The info item is inflated before the base class adds its own entries.
        inflater.inflate(R.menu.menu_info, menu)
        super.onCreateDialogOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() != R.id.action_info) {
            return super.onOptionsItemSelected(item)
        }

        // The info dialog explains the leaderboard that is currently shown (individual or team).
        val leaderboardFragment = leaderboardFragment
        // Only the combined fragment has tabs; otherwise -1 lets the type checks below decide. For
        // example, a combined fragment on tab 1 takes the team branch.
        val selectedTab = if (leaderboardFragment is CombinedLeaderboardFragment) leaderboardFragment.selectedTab else -1

        val title: Int
        val message: Int
        val ranks: Int

        if (selectedTab == 0 || leaderboardFragment is IndividualLeaderboardFragment) {
            title = R.string.individual_leaderboard
            message = if (quiz.type === ActivityType.Challenge) R.string.individual_challenge_leaderboard_info_message else R.string.individual_practice_leaderboard_info_message
            // The quiz is looked up again through the store, and each !! throws if the store, the
            // quiz or its leaderboard is missing.
            ranks = ShowcaseStore.getInstance(getContext()!!)!!.findQuiz(arguments!!.getLong("quizId"))!!.leaderboard.individualRanks
        } else if (selectedTab == 1 || leaderboardFragment is TeamLeaderboardFragment) {
            title = R.string.team_leaderboard
            // Four messages are possible, chosen by Challenge or Practice and by whether team
            // scores are averaged.
            message = if (quiz.type === ActivityType.Challenge) {
                if (quiz.leaderboard.isByAverageCalculation) R.string.team_challenge_leaderboard_info_message_average else R.string.team_challenge_leaderboard_info_message
            } else {
                if (quiz.leaderboard.isByAverageCalculation) R.string.team_practice_leaderboard_info_message_average else R.string.team_practice_leaderboard_info_message
            }
            ranks = ShowcaseStore.getInstance(getContext()!!)!!.findQuiz(arguments!!.getLong("quizId"))!!.leaderboard.teamRanks
        } else {
            // This is reached when no child fragment exists, so the item is reported as unhandled.
            return false
        }

        val dialog = MessageDialog(getContext()!!).apply {
            setTitle(title)
            val context = this@LeaderboardFragment.context
            // The rank count is passed as the format argument of the chosen message.
            val text = context?.getFormattedString(message, ranks)
            setMessage(text, false)
            setIcon(R.drawable.ic_info_black_32dp)
            setPositiveButton(R.string.close, null)
            gravity = Gravity.START
        }

        dialog.show(getFragmentManager()!!)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        referenceView = view.findViewById(R.id.fragmentArea)

        // Each missing piece (store, quiz, leaderboard, enabled mode) shows the common error; the
        // first three stop setup entirely.
        val store = ShowcaseStore.getInstance(getContext()!!)
        if (store == null) {
            displayErrorMessage(R.string.message_common_error)
        } else {
            val q = store.findQuiz(arguments!!.getLong("quizId"))
            if (q == null) {
                displayErrorMessage(R.string.message_common_error)
            } else {
                quiz = q
                val leaderboard = quiz.leaderboard
                if (leaderboard == null) {
                    displayErrorMessage(R.string.message_common_error)
                } else {
                    val type = quiz.type
                    // Combined is used only when both modes are enabled; otherwise the single
                    // enabled mode is shown, and none yields null.
                    val fragment = when {
                        leaderboard.isIndividualEnabled && leaderboard.isTeamEnabled -> CombinedLeaderboardFragment.newInstance(leaderboard, type)
                        leaderboard.isIndividualEnabled -> IndividualLeaderboardFragment.newInstance(type)
                        leaderboard.isTeamEnabled -> TeamLeaderboardFragment.newInstance(type)
                        else -> null
                    }

                    if (fragment != null) {
                        val transaction = childFragmentManager.beginTransaction()
                        transaction.replace(R.id.fragmentArea, fragment, null)
                        transaction.commit()
                    } else {
                        displayErrorMessage(R.string.message_common_error)
                    }

                    // This is stored even when null, and loading continues so that data can still
                    // be fetched.
                    leaderboardFragment = fragment
                    val showcase = ShowcaseStore.getInstance(getContext()!!)
                    if (showcase == null) {
                        displayErrorMessage(R.string.message_common_error)
                    } else {
                        loadState = LoadState.Loading

                        // Only Practice and Challenge map to a loader kind; any other type shows
                        // an error and starts no loader.
                        val activityType = when (quiz.type) {
                            ActivityType.Practice -> ActivityKind.Practice
                            ActivityType.Challenge -> ActivityKind.Challenge
                            else -> null
                        }

                        if (activityType == null) {
                            displayErrorMessage(R.string.message_common_error)
                        } else {
                            val arguments = Bundle().apply {
                                putLong("showcaseId", showcase.showcaseId)
                                putLong("quizId", arguments!!.getLong("quizId"))
                                // The ordinal is decoded with ActivityKind.values() in
                                // LeaderboardLoaderCallbacks, so the enum order must stay the same
                                // on both sides.
                                putInt("type", activityType.ordinal)
                                // If no leaderboard is present, these fall back to 5 ranks and
                                // sum-based calculation.
                                putInt("individualRanks", quiz.leaderboard?.individualRanks ?: 5)
                                putBoolean("byAverage", quiz.leaderboard?.isByAverageCalculation ?: false)
                            }
                            // initLoader reuses an existing loader with id 1 (ignoring these
                            // args), so a recreated view gets the earlier result instead of
                            // fetching again.
                            LoaderManager.getInstance(this).initLoader(1, arguments, LeaderboardLoaderCallbacks(this))
                        }
                    }
                }
            }
        }
    }

    override fun getEntries(scope: LeaderboardScope): JSONArray? {
        // This returns null when there is no payload, no json, or when the apiPath key is absent
        // or not an array.
        return data?.json?.optJSONArray(scope.apiPath)
    }
}
