/*
 * Lists the quizzes of one activity type from the showcase store. onViewCreated reads the type
 * argument, loads the quizzes, updates their lock states and starts a loader that sorts them.
 * onLoadFinished then fills the adapter and attaches it. The adapter reports per-row load status
 * through onPositionStatusChanged, and taps on rows not yet reported as loaded are ignored. A tap
 * on a row's extra-info view opens an options sheet; other taps go through the host's lock check.
 */
package app.coaching.quiz.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.RecyclerView
import app.activity.mapping.FavoriteUtils
import app.activity.mapping.AppSettings
import app.font.OnItemClickListener
import app.font.SpacingItemDecoration
import app.competency.unlock.UnlockManager
import app.actions.ShowcaseStore
import app.reinforce.FeedbackDialogs
import app.reinforce.OptionsSheetFragment
import app.lock.LockStatusCallback
import com.pelneria.android.surge9.app.lifecycle.LocalBroadcastObserver
import com.pelneria.android.surge9.app.service.GetQuizResultsIntentService
import com.pelneria.android.surge9.script.data.constant.ActivityType
import app.quiz.model.Quiz
import com.drarerio.android.widget.recycler.LinearLayoutManager
import com.swissvbs.asco.reinforce.R
import java.util.ArrayList

class QuizzesFragment : BaseQuizRecyclerFragment(), OnNavigationListener, QuizAdapter.PositionLoadListener,
    LoaderManager.LoaderCallbacks<List<Quiz>>  {

    private lateinit var adapter : QuizAdapter
    /**
     * Unsorted quizzes from the store; onCreateLoader requires this to be set.
     */
    private var quizzes: List<Quiz>? = null
    private lateinit var lockStatusCallback: LockStatusCallback
    override fun onAttach(context: Context) {
        // The host context must implement LockStatusCallback, or this cast throws
        // ClassCastException during attach.
        lockStatusCallback = context as LockStatusCallback
        super.onAttach(context)
    }
    /**
     * Holds one flag per quiz, all false at start. For example, five quizzes give five false
     * flags, and row 2 accepts taps only after the adapter reports it loaded.
     */
    private val positionLoadedMap = ArrayList<Boolean>()

    companion object {
        // Stores the type under "extraActivityType", the key onViewCreated reads back.
        fun newInstance(type: ActivityType) =
            QuizzesFragment().apply {
                arguments = Bundle().apply { putSerializable("extraActivityType", type) }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a type argument, no title or quiz list can be chosen, so this is an error.
        val type = arguments!!.getSerializable("extraActivityType") as ActivityType? ?: throw IllegalArgumentException("Type is required.")
        toolbar?.title = context?.let {
            // Observation reuses the quiz title, and CoachingSession picks its title by whether
            // the settings mark the user as a team manager.
            r.z.v.a(it, when (type) {
                ActivityType.Quiz -> R.string.quizzes
                ActivityType.Practice -> R.string.practices
                ActivityType.Challenge -> R.string.challenges
                ActivityType.Survey -> R.string.surveys
                ActivityType.Observation -> R.string.quizzes
                ActivityType.CoachingSession -> if (AppSettings(context!!).isTeamManager) R.string.my_teams_sessions
                else R.string.coaching_sessions
            }) }
        // If there is no showcase store, none of the list, loader or click setup below runs.
        ShowcaseStore.get(context!!)?.let { store ->
            quizzes = store.getQuizzes(type)
            quizzes?.let { list ->
                repeat(list.size) {
                    positionLoadedMap.add(false)
                }
                UnlockManager(context!!).updateLockStates(store.showcaseId, quizzes!!)
            }

            // Team-manager mode applies only to coaching sessions; a team manager viewing quizzes
            // gets the normal adapter.
            adapter = QuizAdapter(context!!, this,
                displayActivityIcon = false,
                isCoachingSessionTeamManager = (type == ActivityType.CoachingSession && AppSettings(context!!).isTeamManager))

            // Starts the sorting loader; its result arrives in onLoadFinished.
            LoaderManager.getInstance(this).initLoader(-10, null, this)

            // Redraws every row when the team-loaded broadcast arrives, for as long as this
            // fragment's lifecycle allows.
            lifecycle.addObserver(LocalBroadcastObserver(context!!, "ACTION_TEAM_LOADED_NOTIFY")
                .observe(this, Observer { adapter.notifyDataSetChanged() }))

            with(layoutHelper.also { it.initialize() }) {
                recyclerView.layoutManager = LinearLayoutManager(this@QuizzesFragment.context, RecyclerView.VERTICAL, false)

                with (recyclerView) {
                    addOnItemTouchListener(object : OnItemClickListener() {
                        override fun onItemClick(parent: RecyclerView, view: View, position: Int,
                                                 id: Long, childView: View) {
                            if (!positionLoadedMap[position])
                                return

                            val quiz = this@QuizzesFragment.adapter.getItem(position)

                            // A tap on the extra-info view opens the options sheet and returns, so
                            // it never reaches the lock check.
                            if (childView.id == R.id.extraInfo) {
                                OptionsSheetFragment.newInstance().apply {
                                    setTitle(quiz.name)
                                    item = quiz
                                    // The label follows isVisited (remove when true, add when
                                    // false), but the action toggles in either case.
                                    addClickableOption(OptionsSheetFragment.OptionItem((if (quiz.isVisited) r.z.v.a(this@QuizzesFragment.context!!, R.string.action_remove_from_favorites)
                                    else
                                        r.z.v.a(this@QuizzesFragment.context!!, R.string.action_add_to_favorites)).toString()) {
                                        FavoriteUtils.toggleFavorite(quiz, this@QuizzesFragment.context!!)
                                    })
                                    addClickableOption(OptionsSheetFragment.OptionItem(this@QuizzesFragment.getString(R.string.provide_feedback)) {
                                        FeedbackDialogs.newInstance(this@QuizzesFragment.showcaseId,
                                                quiz).show(this@QuizzesFragment.childFragmentManager, "FEEDBACK")
                                    })
                                }.show(this@QuizzesFragment.childFragmentManager, "OPTIONS")
                                return
                            }
                            // The first lambda opens the quiz details and the trailing one opens
                            // the locked screen; the callback decides which runs.
                            lockStatusCallback.unlock(this@QuizzesFragment.context!!,
                                    quiz, {
                                openChildFragment(QuizDetailsFragment.createFragment(quiz, null), "details")
                            }) {
                                openChildFragment(QuizLockedFragment.newInstance(quiz), null)
                            }
                        }
                    })
                    addItemDecoration(SpacingItemDecoration(this@QuizzesFragment.context!!))
                }
                // Progress stays visible until the loader delivers the sorted list.
                showProgress(true, true)
            }

            // Quiz results are fetched only when a network is connected or connecting. With no
            // connectivity service or no active network, nothing starts.
            val cm = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val activeNetwork: NetworkInfo? = cm?.activeNetworkInfo
            val isConnected: Boolean = activeNetwork?.isConnectedOrConnecting == true
            if (isConnected) {
                GetQuizResultsIntentService.start(context!!)
            }
        }
    }

    /**
     * Called by the adapter; position must fall within the flag list built from the store's
     * quizzes.
     */
    override fun onPositionStatusChanged(position: Int, isLoaded: Boolean) {
        positionLoadedMap[position] = isLoaded
    }

    override fun onBackPress(): Boolean = false
    override fun onTouchOutside(): Boolean = false
    override fun onUpClick(): Boolean = true

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<Quiz>> {
        // Sorts the stored quizzes for the current showcase; quizzes must already be set by
        // onViewCreated.
        return QuizAdapter.SortQuizListLoader(context!!, quizzes!!, showcaseId)
    }

    override fun onLoadFinished(loader: Loader<List<Quiz>>, sortedQuizzes: List<Quiz>) {
        // The adapter is attached only here, after it holds the sorted list.
        adapter.items = sortedQuizzes
        adapter.notifyDataSetChanged()
        setAdapter(adapter)
    }

    override fun onLoaderReset(loader: Loader<List<Quiz>>) {

    }

}
