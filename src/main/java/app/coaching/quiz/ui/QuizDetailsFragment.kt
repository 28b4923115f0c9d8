/*
 * Shows the details screen for one activity (quiz, observation, challenge, practice, survey or
 * coaching session) and opens it when the user taps start. The quiz comes from the fragment
 * arguments in onCreate, which also decides whether the user is a coaching-session team manager.
 * That flag picks one of two loading paths. A manager's path runs an AsyncTask that counts team
 * submissions into a LiveData, which setStatusProgressInfo renders. Every other path runs
 * GetActivityStatTaskLoader, whose result ProgressLoaderCallbacks turns into a per-type progress
 * line. onResume and a quiz-result ContentObserver start these loads, and the companion's
 * startActivity decides whether a countdown, a camera check or a confirmation comes before
 * ChoicesLevelFragment opens.
 */
package app.coaching.quiz.ui

import android.content.Context
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.graphics.PorterDuff
import android.hardware.camera2.CameraManager
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.loader.app.LoaderManager
import data.query.QueryBuilder
import app.data.ExceptionAwareLoader
import app.reinforce.OptionsSheetFragment
import com.pelneria.android.surge9.app.controller.base.AbstractMenuDialogChildFragment
import app.progress.ConfirmDialog
import app.quiz.award.AwardsFragment
import com.pelneria.android.surge9.app.controller.quiz.ChoicesLevelFragment
import app.leaderboard.LeaderboardFragment
import com.pelneria.android.surge9.app.lifecycle.LocalBroadcastObserver
import com.pelneria.android.surge9.app.service.GetQuizResultsIntentService
import app.cache.service.PMTrackUtils
import app.location.provider.LocationProvider
import com.pelneria.android.surge9.content.constant.CoachingSessionStatus
import com.pelneria.android.surge9.content.model.TeamMember
import com.pelneria.android.surge9.content.model.entity.QuizResult
import com.pelneria.android.surge9.core.activity.ActivityRepository
import app.branding.BrandingResolver
import app.branding.ColorCode
import app.mapping.completion.EntityProgressStatus
import app.activity.mapping.AppSettings
import app.model.stats.QuizResultStat
import app.showcase.download2.CoachingSessionStore
import app.ui.binding.ActivityStateBinding
import com.pelneria.android.surge9.script.data.constant.ActivityType
import com.pelneria.android.surge9.script.data.constant.CoachingSessionFormResponseType
import app.quiz.model.Quiz
import com.swissvbs.asco.reinforce.R
import java.lang.ref.WeakReference
import java.util.Date
import android.content.Intent
import androidx.loader.content.Loader
import app.competency.unlock.MasteryService
import app.actions.ShowcaseStore
import app.switchmap.mastery.CompetenciesFragment
import com.swissvbs.asco.reinforce.R.id.moreDetailsArrow
import com.swissvbs.asco.reinforce.R.id.progressContainer
import com.swissvbs.asco.reinforce.R.id.startButton
import app.mapping.completion.EntityProgressStatus.Completed
import app.mapping.completion.EntityProgressStatus.InProgress
import app.mapping.completion.EntityProgressStatus.NotPassed
import app.mapping.completion.EntityProgressStatus.NotStarted
import app.terms.TermsManager
import com.pelneria.android.surge9.content.constant.CoachingSessionStatus.Acknowledged
import com.pelneria.android.surge9.content.constant.CoachingSessionStatus.NotSubmitted
import com.pelneria.android.surge9.content.constant.CoachingSessionStatus.Reviewed
import com.pelneria.android.surge9.content.constant.CoachingSessionStatus.Submitted
import com.pelneria.android.surge9.script.data.constant.ActivityType.Challenge
import com.pelneria.android.surge9.script.data.constant.ActivityType.CoachingSession
import com.pelneria.android.surge9.script.data.constant.ActivityType.Practice
import com.pelneria.android.surge9.script.data.constant.ActivityType.Quiz as QuizType
import com.pelneria.android.surge9.script.data.constant.ActivityType.Survey
import com.pelneria.android.surge9.script.data.constant.PracticeCompletionType
import java.text.MessageFormat

/**
 * Needs a Quiz under EXTRA_QUIZ in its arguments, so build it with newInstance or createFragment;
 * onCreate throws without one.
 */
class QuizDetailsFragment : BaseParentQuizFragment() {
    /**
     * Created on the first team-manager load and reused after that. Its single observer is bound
     * to this fragment's lifecycle, so repeated loads never stack observers. It stays null for
     * learners and for activities that are not coaching sessions.
     */
    private var teamProgressLiveData: MutableLiveData<CoachingSessionTeamProgressItem>? = null

    /**
     * Null means the learner's own coaching-session answers have not been requested yet.
     * onLoadFinished creates it only once the session status is known and is past NotSubmitted, so
     * LoadCoachingSessionResultTask runs at most once per fragment instance.
     */
    private var coachingSessionAnswersLiveData: MutableLiveData<QuizResult>? = null

    /**
     * Read only when a learner picks the CoachingSessionSubmission option. While it is null, or
     * has no answers, an error message is shown in the progress container instead of
     * ReviewFragment. It is internal, so code outside this class can fill it.
     */
    internal var coachingSessionResult: QuizResult? = null

    /**
     * Stays false unless the quiz is a coaching session and AppSettings reports a team manager.
     * onResume, the content observer and the options menu all read it to choose the team-progress
     * path over the personal-progress path. It is also passed to ReviewContent and
     * CoachSelectionsFragment.
     */
    private var isCoachingSessionTeamManager: Boolean = false

    /**
     * Result of GetActivityStatTaskLoader. coachingSessionStatus is filled only for coaching
     * sessions. coachingSessionDate also needs a current user and a matching result row, and is
     * otherwise null. A null whole stat is handled in onLoadFinished as NotStarted with zero
     * attempts.
     */
    data class ActivityStat(val entityProgressStatus: EntityProgressStatus,
                            val resultStat: QuizResultStat,
                            val numberOfAttempts: Int,
                            val coachingSessionDate: Date?,
                            val coachingSessionStatus: CoachingSessionStatus?)

    // Observes changes to quiz results.
    private lateinit var quizResultObserver: ContentObserver

    /**
     * Assigned in onCreate before anything else reads it. title, onCreateView and every loader
     * callback use it, so none of them may run before onCreate.
     */
    private lateinit var quiz: Quiz

    /**
     * Null unless the arguments hold EXTRA_FIRST_QUESTION_ID. It is handed to startActivity so
     * ChoicesLevelFragment can begin at that question.
     */
    private var firstQuestionId: Long? = null

    /**
     * Computed once, on first access, from the quiz type: observations reuse the quiz string. When
     * no context is attached the result is an empty string, and that empty value is then cached.
     * The when has no else branch, so a new ActivityType must get its own branch here.
     */
    override val title: CharSequence by lazy {
        context?.run {
            r.z.v.a(this, when (quiz.type) {
                ActivityType.Quiz, ActivityType.Observation -> R.string.quiz
                ActivityType.Challenge -> R.string.challenge
                ActivityType.Practice -> R.string.practice
                ActivityType.Survey -> R.string.survey
                ActivityType.CoachingSession -> R.string.coaching_session
            })
        } ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing quiz argument fails right away with IllegalArgumentException, so a bad
        // fragment cannot reach the view setup.
        val quiz = arguments?.getParcelable<Quiz>(EXTRA_QUIZ) ?: throw IllegalArgumentException(
            "Quiz is required.")
        this.quiz = quiz
        super.onCreate(savedInstanceState)

        // Without this, onOptionsItemSelected never receives the extra_options item.
        setHasOptionsMenu(true)

        // Only coaching sessions read the team-manager setting. For every other type the flag
        // keeps its false default, so those types always take the personal progress path.
        if (quiz.type == ActivityType.CoachingSession) {
            val context = requireContext()
            isCoachingSessionTeamManager = AppSettings(context).isTeamManager
        }

        // Initialize content observer.
        val handler = Handler()
        // deliverSelfNotifications returns true, so the observer also reacts to changes it
        // triggered itself. The isAdded check drops notifications that arrive after the fragment
        // has been detached, because both load methods need a context.
        quizResultObserver = object : ContentObserver(handler) {
            override fun deliverSelfNotifications(): Boolean {
                return true
            }

            // Takes the same branch as onResume, so a change to quiz results refreshes whichever
            // progress line is on screen.
            override fun onChange(selfChange: Boolean) {
                if (isAdded) {
                    if (isCoachingSessionTeamManager) {
                        loadCoachingSessionSubmissionStatus()
                    } else {
                        loadActivityStat()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts the results service and prepares the quiz each time the view is built. The start
        // button prepares the quiz again before it counts questions.
        GetQuizResultsIntentService.start(requireContext())

        ActivityRepository.prepareQuiz(requireContext(), quiz)

        // toolbar!! throws if the base class has no toolbar. Reading title here runs the lazy
        // initializer, and quiz is already set by then.
        toolbar!!.title = title

        if (isCoachingSessionTeamManager) {
            val context = requireContext()
            // For managers, a local broadcast named ACTION_TEAM_LOADED_NOTIFY reloads the team
            // counts. The observer is tied to this fragment's lifecycle, so it stops when the
            // fragment is destroyed.
            val teamLoadedBroadcastObserver = LocalBroadcastObserver(context,
                    arrayOf("ACTION_TEAM_LOADED_NOTIFY"))
                    .observe(this, Observer {
                        loadCoachingSessionSubmissionStatus()
                    })
            lifecycle.addObserver(teamLoadedBroadcastObserver)
        }

        // Check if first question ID specified.
        val intent = arguments ?: throw IllegalStateException()
        // getLong returns 0 for a missing key, so containsKey is what lets firstQuestionId stay
        // null when no question was given.
        if (intent.containsKey(EXTRA_FIRST_QUESTION_ID)) {
            firstQuestionId = intent.getLong(EXTRA_FIRST_QUESTION_ID)
        }

        // Apply branding.
        val branding = BrandingResolver(requireContext(), quiz)

        // With branding enabled, both the title and the description are hidden and the header area
        // is left to the brand.
        if (branding.isEnabled()) {
            requireView().findViewById<TextView>(R.id.activityTitle).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.activityDescription).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.activityTitle)?.text = quiz.title
            if (r.z.v.a(quiz.description)) {
                requireView().findViewById<TextView>(R.id.activityDescription).run {
                    text = quiz.description
                    this.viewTreeObserver?.addOnGlobalLayoutListener (DescriptionLayoutListener(this@QuizDetailsFragment))
                }
            } else {
                // With no description to show, its scroll view is removed. The title then gets
                // height 0 and weight 1, so in the LinearLayout it fills the freed height, and its
                // text is centered.
                requireView().findViewById<ScrollView>(R.id.descriptionScrollView).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.activityTitle).run {
                    val lp = (layoutParams as? LinearLayout.LayoutParams)?.apply {
                        this.height = 0
                        this.weight = 1f
                    }
                    layoutParams = lp
                    gravity = Gravity.CENTER
                }
            }
        }

        val headerBackground = requireView().findViewById<ImageView>(R.id.headerBackground)
        // When loadImage reports true, the header layout's own background is cleared and the
        // loaded header image stands alone.
        if (branding.loadImage(headerBackground)) {
            ViewCompat.setBackground(requireView().findViewById<LinearLayout>(R.id.headerLayout),
                    null)
        }

        // Only on API 22 and lower, the start button background is tinted with the brand's C3b
        // colour using SRC_OVER. Newer devices keep the layout's styling.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val color = branding.getColor(ColorCode.C3b)
            if (color != null) {
                requireView().findViewById<Button>(R.id.startButton)?.apply {
                    background?.setColorFilter(color, PorterDuff.Mode.SRC_OVER)
                }
            }
        }

        // Initialize start button.
        requireView().findViewById<Button>(R.id.startButton)?.setOnClickListener {
            // Check if any questions.
            ActivityRepository.prepareQuiz(requireContext(), quiz)

            // A count of zero or less means there is nothing to answer. A message dialog then
            // appears instead of opening the quiz. Practice and challenge have their own texts,
            // and every other type uses the quiz text.
            val questionCount = ActivityRepository.getQuestionCount(quiz)
            if (questionCount <= 0) {
                val res = when (quiz.type) {
                    ActivityType.Practice -> R.string.message_b007_practice
                    ActivityType.Challenge -> R.string.message_b007_challenge
                    else -> R.string.message_b007_quiz
                }

                // fragmentManager is null once the fragment is detached, and the throw turns that
                // case into an explicit failure.
                ConfirmDialog.MessageDialog(requireContext()).apply {
                    message = r.z.v.a(requireContext(), res)
                    setNeutralButton(R.string.ok, null)
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_sadface_red_22x42dp)
                }.show(fragmentManager ?: throw IllegalStateException())
            } else {
                // Open quiz.
                QuizDetailsFragment.startActivity(requireContext(),
                        this@QuizDetailsFragment,
                        quiz,
                        firstQuestionId,
                        openFragment = { fragment: ChoicesLevelFragment, tag: String ->
                    openFragmentInStack(fragment, tag)
                })
            }
        }

        // Coaching sessions pass the team-manager flag on to the options list. Every other type
        // passes false.
        val frag = if (quiz.type == ActivityType.CoachingSession) {
            ReviewContent.create(quiz, 9, true,
                    isCoachingSessionTeamManager)
        } else {
            ReviewContent.create(quiz, 3, true, false)
        }

        // Each review section opens a child fragment under a fixed tag. Most sections first record
        // a tracking event. Sections that are not listed here do nothing.
        frag.onOptionSelected = { option ->
            when (option) {
                ReviewContent.ReviewSection.ReinforcementSchedule -> {
                    PMTrackUtils.viewSchedule(requireActivity(), showcaseId, quiz.id)

                    openChildFragment(ScheduleFragment.newInstance(quiz), "schedule")
                }
                ReviewContent.ReviewSection.Awards -> {
                    PMTrackUtils.viewAvailableAwards(requireActivity(), showcaseId, quiz.id)

                    openChildFragment(AwardsFragment.newInstance(quiz.id), "awards")
                }
                ReviewContent.ReviewSection.Recommendations -> {
                    PMTrackUtils.viewRecommendations(requireActivity(), showcaseId, quiz.id)

                    openChildFragment(RecommendationsFragment.newInstance(
                        quiz.id, quiz.type), "recommendations")
                }
                ReviewContent.ReviewSection.Leaderboard -> {
                    openChildFragment(LeaderboardFragment.newInstance(quiz.id), "leaderboard")
                }
                ReviewContent.ReviewSection.History -> {
                    val quizId = quiz.id
                    // Statistics are only tracked while a network connection is available.
                    val connectivityManager = requireContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                    // A missing ConnectivityManager or a null active network both count as
                    // offline. In that case only the tracking call is skipped, and the history
                    // still opens.
                    if (connectivityManager?.activeNetworkInfo?.isConnectedOrConnecting == true) {
                        PMTrackUtils.viewStatistics(requireActivity(), showcaseId, quizId)
                    }

                    openChildFragment(HistoryFragment.newInstance(showcaseId, quizId), "history")
                }
                // Managers get the team overview. Learners get their own answers, which exist only
                // after LoadCoachingSessionResultTask has delivered a result and
                // coachingSessionResult has been filled from it.
                ReviewContent.ReviewSection.CoachingSessionSubmission -> {
                    if (isCoachingSessionTeamManager) {
                        openChildFragment(CoachingSessionTeamOverviewFragment.newInstance(quiz),
                                "coaching_session_submission")
                    } else {
                        val answers = coachingSessionResult?.getAnswers()
                        if (answers != null) {
                            openChildFragment(ReviewFragment.newInstance(quiz, answers),
                                    "review")
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.progressContainer).run {
                                r.z.v.a(this, getString(R.string.message_common_error))
                            }
                        }
                    }
                }
                ReviewContent.ReviewSection.CoachSelection -> {
                    openChildFragment(CoachSelectionsFragment.newInstance(quiz,
                            isCoachingSessionTeamManager),
                            "coach_selection")
                }
                else -> {}
            }
        }

        // The options list replaces whatever is in mainOptions. The commit is asynchronous, so the
        // child fragment is attached after this method returns.
        val trans = childFragmentManager.beginTransaction()
        trans.replace(R.id.mainOptions, frag, null)
        trans.commit()
    }

    override fun onStart() {
        super.onStart()

        // Register listener to database change of quiz result content provider.
        val context = requireContext()
        // notifyForDescendants is false, so only notifications for exactly QuizResult.CONTENT_URI
        // reach the observer. Registration in onStart pairs with the unregister in onStop, which
        // keeps the observer active only while the fragment is started.
        context.contentResolver
                .registerContentObserver(QuizResult.CONTENT_URI, false, quizResultObserver)
    }

    override fun onStop() {
        super.onStop()

        // Unregister listener to database change of quiz result content provider.
        val context = requireContext()
        // Must mirror the registration in onStart. Otherwise the content resolver would keep the
        // observer, and through it this fragment, alive after the fragment stops.
        context.contentResolver.unregisterContentObserver(quizResultObserver)
    }

    override fun onResume() {
        super.onResume()

        (activity as? LocationProvider)?.run { lastLocation }

        // Reloads on every resume, so progress is current after the user returns from the quiz or
        // a child screen.
        if (isCoachingSessionTeamManager) {
            loadCoachingSessionSubmissionStatus()
        } else {
            loadActivityStat()
        }
    }

    override fun onCreateDialogOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The extra-options menu only appears while no child fragment is on this fragment's back
        // stack.
        if (childFragmentManager.backStackEntryCount == 0) {
            inflater.inflate(R.menu.menu_extra_options, menu)
        }
        super.onCreateDialogOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val binding: ActivityStateBinding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_quiz_details,
                        container, false)

        // The quiz is bound as the view model, which works because onCreate has already set it.
        binding.viewModel = quiz

        return binding.root
    }

    override fun getFragmentAreaId(): Int {
        // R.id.childFragmentArea is the container id this fragment reports from getFragmentAreaId.
        return R.id.childFragmentArea
    }

    override fun onTouchOutside(): Boolean {
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.extra_options -> {
                // The options sheet only opens from the top level. With a child on the back stack,
                // the item falls through to the base implementation.
                if (childFragmentManager.backStackEntryCount == 0) {
                    val sheet = OptionsSheetFragment.newInstance()
                    sheet.setTitle(quiz.name)
                    sheet.item = quiz

                    // The favourite option's label follows quiz.isVisited: remove when it is set,
                    // add when it is not. ItemFavoriteAction receives the same quiz and this
                    // fragment.
                    val titleRes = if (quiz.isVisited) {
                        r.z.v.a(requireContext(), R.string.action_remove_from_favorites).toString()
                    } else {
                        r.z.v.a(requireContext(), R.string.action_add_to_favorites).toString()
                    }
                    sheet.addClickableOption(OptionsSheetFragment.OptionItem(titleRes,
                            ItemFavoriteAction(quiz, this)))

                    sheet.addClickableOption(OptionsSheetFragment.OptionItem(
                            getString(R.string.provide_feedback), ItemFeedbackAction(
                                    quiz, this)))

                    // fragmentManager!! throws if the fragment is detached when the menu item is
                    // handled.
                    sheet.show(fragmentManager!!, "OPTIONS")

                    return true
                }
            }
        }

        return super.onOptionsItemSelected(item)

    }

    /**
     * Load progress of the quiz.
     */
    private fun loadActivityStat() {
        // initLoader reuses a loader that already exists under the same id. Each load started here
        // therefore depends on onLoadFinished destroying the loader before the next call.
        val activityStatLoaderCallbacks = ProgressLoaderCallbacks(this)
        LoaderManager.getInstance(this).initLoader(LOADER_ACTIVITY_STAT,
                null,
                activityStatLoaderCallbacks)
    }

    private fun loadCoachingSessionSubmissionStatus() {
        // Hide start button if it is shown.
        view?.findViewById<Button>(R.id.startButton)?.apply {
            visibility = View.GONE
        }

        // The team progress LiveData and its observer are created only once per fragment instance;
        // later calls show the cached value while the progress is queried again.
        var result = teamProgressLiveData
        if (result == null) {
            result = MutableLiveData<CoachingSessionTeamProgressItem>()
            result.observe(this, Observer { item ->
                setStatusProgressInfo(item)
            })
            teamProgressLiveData = result
        } else {
            setStatusProgressInfo(result.value)
        }
        // Each call starts a new task on the shared thread pool, so several can run at once. Each
        // one sets the same LiveData on the main thread, and the task that finishes last decides
        // the shown counts.
        LoadCoachingSessionProgressTask(requireContext(), result, showcaseId, quiz).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * @param stateMsgRes Can be null, in which case the state message will not be changed.
     * @param stateIconRes Can be null, in which case the image view for state icon will be hidden.
     * @param progressMsg Can be null, in which case the progress text will be hidden.
     */
    private fun setProgressInfo(stateMsgRes: Int?,
                                stateIconRes: Int?,
                                progressMsg: CharSequence?,
                                hideMoreDetailsArrow: Boolean = false) {
        // The arrow is only ever hidden here. The branches in onLoadFinished are what show it
        // again.
        if (hideMoreDetailsArrow) {
            requireView().findViewById<ImageView>(R.id.moreDetailsArrow).visibility = View.GONE
        }

        // A null stateMsgRes keeps the state text that is already shown. A null icon or a null
        // progress message hides that view. progressMsg also becomes the icon's content
        // description.
        if (stateMsgRes != null) {
            requireView().findViewById<TextView>(R.id.activityStateText).text = getString(
                stateMsgRes)
        }
        if (stateIconRes == null) {
            requireView().findViewById<ImageView>(R.id.activityStateIcon).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.activityStateIcon).apply {
                visibility = View.VISIBLE
                setImageDrawable(ContextCompat.getDrawable(requireContext(),
                    stateIconRes))
                contentDescription = progressMsg
            }
        }
        if (progressMsg == null) {
            requireView().findViewById<TextView>(R.id.activityProgressText).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.activityProgressText).apply {
                visibility = View.VISIBLE
                text = progressMsg
            }
        }
    }

    /**
     * A null item, or either count at -1, means the counts could not be made. For example,
     * submitted 3 of totalMembers 5 formats number_of_employees_submitted with 3 and 5, while
     * submitted 0 shows no_submissions. The state text, icon and arrow are never shown on this
     * path.
     */
    private fun setStatusProgressInfo(observationTeamProgressItem: CoachingSessionTeamProgressItem?) {
        if (observationTeamProgressItem == null || observationTeamProgressItem.submitted == -1 ||
                observationTeamProgressItem.totalMembers == -1) {
            setProgressInfo(null, null, getString(R.string.unable_to_get_employee_statuses), true)
        } else if (observationTeamProgressItem.submitted == 0) {
            setProgressInfo(null, null, getString(R.string.no_submissions), true)
        } else {
            setProgressInfo(null, null, getString(R.string.number_of_employees_submitted,
                    observationTeamProgressItem.submitted,
                    observationTeamProgressItem.totalMembers), true)
        }
    }

    /**
     * Also the team-manager row item of QuizAdapter: position is the adapter row and waiting the
     * count of members whose session is submitted and waits for review. A waiting value below 0
     * means the count could not be made.
     */
    data class CoachingSessionTeamProgressItem(val submitted: Int, val totalMembers: Int, val position: Int = -1, val waiting: Int = -1)

    /**
     * Loader to retrieve statistics of the quiz.
     */
    class GetActivityStatTaskLoader(context: Context, private val showcaseId: Long, private val quizId: Long) :
            ExceptionAwareLoader<ActivityStat>(context) {

        /**
         * Runs on a loader worker thread. When the quiz cannot be found, the coaching-session
         * checks compare null and both coaching values stay null. Entity status, stats and attempt
         * count are still read.
         */
        override fun loadInBackground(): ActivityStat {
            val context = context

            val quizManager = r.z.v.c (context)
            val quiz = quizManager?.getQuiz (quizId)

            var coachingSessionStatus: CoachingSessionStatus? = null
            val coachingSessionStore = CoachingSessionStore(context)

            val entityStatus = r.z.v.a(quiz, coachingSessionStore.context, showcaseId)
            val stats = coachingSessionStore.getResultStat (showcaseId, quizId)
            val numberOfAttempts = coachingSessionStore.getAttemptCount(showcaseId, quizId)

            // Uses the current user as the leader. It selects only the _date column of matching
            // QuizResult rows, ordered by observation_status, and reads a single long from the
            // query. A null result leaves the date null.
            val coachingSessionDate = if (quiz?.type == ActivityType.CoachingSession) {
                val user = AppSettings.currentUser()
                if (user != null) {
                    val leaderId = user.id
                    val queryBuilder = QueryBuilder(QuizResult::class.java,
                            QuizResult.CONTENT_URI)
                    queryBuilder.projection = arrayOf("_date")
                    queryBuilder.columnsCache = null
                    val clause = coachingSessionStore.buildWhere(showcaseId, quizId, leaderId)
                    // The where clause is cleared so that the only filter is the group built from
                    // showcase, quiz and leader.
                    queryBuilder.where = null
                    queryBuilder.whereGroup(clause)
                    queryBuilder.orderBy("observation_status", true)

                    // Date(long) reads the stored value as milliseconds since the epoch.
                    queryBuilder.queryLong(coachingSessionStore.context, null)?.let { time -> Date(time)}
                } else {
                    null
                }
            } else {
                null
            }

            // The status is read only for coaching sessions, so every other type reports null.
            if (quiz?.type == ActivityType.CoachingSession) {
                coachingSessionStatus = coachingSessionStore.getStatus(showcaseId, quizId)
            }

            return ActivityStat(entityStatus, stats, numberOfAttempts, coachingSessionDate,
                coachingSessionStatus)
        }
    }

    /**
     * position defaults to -1 for this fragment's own use, and a list row can pass its index. The
     * context is held weakly, so the task does not keep it alive. If the context is collected
     * first, the counts that need it come out as -1.
     */
    class LoadCoachingSessionProgressTask(context: Context,
                                                  private val liveData: MutableLiveData<CoachingSessionTeamProgressItem>,
                                                  private val showcaseId: Long,
                                                  private val quiz: Quiz,
                                                  private val position: Int = -1) :
            AsyncTask<Void, Void, CoachingSessionTeamProgressItem>() {
        private val contextRef: WeakReference<Context> = WeakReference(context)

        /**
         * Refreshes the showcase's coaching-session data before any member's status is read below.
         */
        override fun doInBackground(vararg params: Void?): CoachingSessionTeamProgressItem {
            contextRef.get()?.run {
                val coachingSessionStore = CoachingSessionStore(this)
                coachingSessionStore.refresh(showcaseId)
            }

            // Get list of team members.
            val team = AppSettings.currentTeam()
            val members: List<TeamMember>? = team?.members

            // Counts members whose status is anything but NotSubmitted. For example, statuses
            // NotSubmitted, Submitted and Reviewed give submitted 2, waiting 1 and totalMembers 3.
            // No team, no members or a lost context give -1.
            val submitted = contextRef.get()?.run {
                if (members != null) {
                    members.fold(0) { sum, member ->
                        val status = r.z.v.a(quiz, this, showcaseId, member.userId)
                        if (status != CoachingSessionStatus.NotSubmitted) {
                            sum.plus(1)
                        } else {
                            sum
                        }
                    }
                } else {
                    -1
                }
            } ?: -1

            // The member count needs no context, so it can be known while submitted is -1.
            // setStatusProgressInfo treats either -1 as failure.
            val totalMembers = members?.size ?: -1

            // Count the team members whose coaching session has been submitted
            var waitingCount = -1
            val context = contextRef.get()
            // Both a live context and a member list are needed; without either, waitingCount stays
            // -1 as the existing data class comment describes.
            if ((context != null) && (members != null)) {
                waitingCount = members.count { member ->
                    r.z.v.a(
                        quiz,
                        context,
                        showcaseId,
                        member.userId
                    ) == CoachingSessionStatus.Submitted
                }
            }

            return CoachingSessionTeamProgressItem(submitted, totalMembers, position, waitingCount)
        }

        override fun onPostExecute(result: CoachingSessionTeamProgressItem) {
            // onPostExecute runs on the main thread, so setting the value directly delivers it to
            // active observers right away.
            liveData.value = result
        }
    }

    /**
     * Loads the current user's coaching-session result for one quiz. The weak context reference
     * makes the lookup return null if the context has been collected.
     */
    internal class LoadCoachingSessionResultTask(context: Context,
                                                private val liveData: MutableLiveData<QuizResult>,
                                                private val showcaseId: Long,
                                                private val quizId: Long) :
            AsyncTask<Void, Void, QuizResult?>() {
        private val contextRef: WeakReference<Context> = WeakReference(context)

        override fun doInBackground(vararg params: Void?): QuizResult? {
            return contextRef.get()?.run {
                val coachingSessionStore = CoachingSessionStore(this)
                // Passes null as the third argument of findResult.
                coachingSessionStore.findResult(showcaseId, quizId, null)
            }
        }

        override fun onPostExecute(result: QuizResult?) {
            super.onPostExecute(result)

            // A null result is not posted. The LiveData then never gets a value and its observer
            // never runs.
            if (result != null) {
                liveData.postValue(result)
            }
        }
    }


    /**
     * Opens the attempt history as a pushed fragment. Unlike the History option, it records the
     * statistics view without checking connectivity.
     */
    internal class HistoryClickListener(private val selectedTabPosition: Int, private val fragment: QuizDetailsFragment) : View.OnClickListener {

        override fun onClick(v: View) {
            PMTrackUtils.viewStatistics(fragment.requireActivity(), fragment.showcaseId, fragment.quiz.id)
            fragment.openFragmentInStack(HistoryFragment.newInstance(fragment.showcaseId, fragment.quiz.id), "history")
        }

        companion object {
            const val TAB_FINISHED = 0
        }
    }

    /**
     * The mastered-competency tab lists the quiz's competencies. Every other tab records a
     * statistics view and opens the attempt history.
     */
    internal class CompetencyClickListener(private val selectedTabPosition: Int, private val fragment: QuizDetailsFragment) : View.OnClickListener {

        override fun onClick(v: View) {
            if (selectedTabPosition == TAB_MASTERED_COMPETENCY) {
                // The quiz's competencies, with their progress.
                val ids = fragment.quiz.questions.orEmpty().flatMap { it.categories.orEmpty() }.toSet()
                // The ids are the category ids of all questions, merged by toSet; for example,
                // categories [1,2] and [2,3] give {1,2,3}. A missing store or competency list
                // yields an empty list.
                val competencies = ShowcaseStore.getInstance(v.context)?.competencies?.filter { it.id in ids } ?: ArrayList()
                fragment.pushFragment(CompetenciesFragment.newInstance(competencies, true), "competencies")
                // Returning here keeps the history screen from also opening for the mastered tab.
                return
            }
            PMTrackUtils.viewStatistics(fragment.requireActivity(), fragment.showcaseId, fragment.quiz.id)
            fragment.openFragmentInStack(HistoryFragment.newInstance(fragment.showcaseId, fragment.quiz.id), "history")
        }

        companion object {
            const val TAB_ATTEMPT_HISTORY = 0
            const val TAB_COMPETENCY_HISTORY = 1
            const val TAB_MASTERED_COMPETENCY = 2
        }
    }

    /**
     * Reads quiz and showcaseId from the enclosing fragment, so it is only valid while that
     * fragment is attached.
     */
    inner class ProgressLoaderCallbacks(@JvmField val fragment: QuizDetailsFragment) : LoaderManager.LoaderCallbacks<ActivityStat> {

        override fun onCreateLoader(i: Int, bundle: Bundle?): Loader<ActivityStat> {
            // context!! throws if the fragment was detached before the loader was created.
            return GetActivityStatTaskLoader(context!!, showcaseId, quiz.id)
        }

        override fun onLoadFinished(loader: Loader<ActivityStat>, stat: ActivityStat?) {
            // Destroying the finished loader lets the next loadActivityStat create a fresh one.
            // Without it, initLoader would hand back the stale result.
            LoaderManager.getInstance(this@QuizDetailsFragment).destroyLoader(LOADER_ACTIVITY_STAT)

            val maxAttempt = quiz.maxAttempts
            val attemptsLeftTextView = view?.findViewById<TextView>(R.id.attempts_left_text)

            // Practice activities and quizzes without maxAttempts hide the counter. Otherwise
            // attempts left is clamped at 0: maxAttempts 3 with 5 attempts gives max(0, -2) = 0,
            // and the start button is disabled. Nothing in this method enables the button again.
            if (maxAttempt != null && quiz.type != ActivityType.Practice) {
                val attemptsLeft = Math.max(0, maxAttempt - (stat?.numberOfAttempts ?: 0))
                attemptsLeftTextView?.visibility = View.VISIBLE
                if (attemptsLeft == 0) {
                    val startButton = view?.findViewById<View>(R.id.startButton)
                    startButton?.isEnabled = false
                }
                // attempts_left_choice is read as a MessageFormat pattern with attemptsLeft as
                // argument {0}.
                attemptsLeftTextView?.text = MessageFormat.format(getString(R.string.attempts_left_choice), attemptsLeft)
            } else {
                attemptsLeftTextView?.visibility = View.GONE
            }

            val resultStat = stat?.resultStat
            // A missing stat or a negative single-session score both become 0. A missing status
            // becomes NotStarted, so an empty result renders as not attempted.
            val score = Math.max(resultStat?.singleSessionScore ?: 0, 0)
            val status = stat?.entityProgressStatus ?: NotStarted

            when (quiz.type) {
                Practice -> {
                    // An empty QuizResultStat stands in when there are no results, so the progress
                    // texts get its values instead of failing on null.
                    val practiceStat = resultStat ?: QuizResultStat()
                    when (quiz.getPracticeCompletionType()) {
                        // A practice without a completion type shows no progress container at all.
                        null ->
                            requireView().findViewById<LinearLayout>(progressContainer).visibility = View.GONE
                        // Shows completed sessions against minimumCompletedSession. NotPassed and
                        // InProgress share the in-progress text, and Completed shows only the
                        // achieved count.
                        PracticeCompletionType.MinimumCompletedSession -> {
                            when (status) {
                                NotStarted ->
                                    setProgressInfo(R.string.not_attempted, null, getFormattedText(context!!, R.string.completed_sessions_progress_format, practiceStat.completeSessions, quiz.minimumCompletedSession))
                                NotPassed,
                                InProgress ->
                                    setProgressInfo(R.string.in_progress, R.drawable.ic_entity_status_in_progress_23dp, getFormattedText(context!!, R.string.completed_sessions_progress_format, practiceStat.completeSessions, quiz.minimumCompletedSession))
                                Completed ->
                                    setProgressInfo(R.string.completed, R.drawable.ic_entity_status_completed_23dp, getFormattedText(context!!, R.string.completed_sessions_achieved_format, practiceStat.completeSessions))
                            }

                            // The listener is set or cleared on every load. Clearing it matters
                            // because the same container is reused across reloads, and a listener
                            // from an earlier result would otherwise stay.
                            if (quiz.getShowRecentAttempts()) {
                                requireView().findViewById<LinearLayout>(progressContainer).setOnClickListener(CompetencyClickListener(CompetencyClickListener.TAB_ATTEMPT_HISTORY, this@QuizDetailsFragment))

                                requireView().findViewById<ImageView>(moreDetailsArrow).visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<LinearLayout>(progressContainer).setOnClickListener(null)

                                requireView().findViewById<ImageView>(moreDetailsArrow).visibility = View.GONE
                            }
                        }
                        PracticeCompletionType.MinimumTotalScore -> {
                            // The total score is truncated to Int. minimumTotalScore!! throws for
                            // a practice of this type that has no minimum.
                            val currentTotalScore = practiceStat.totalScore.toInt()
                            val targetTotalScore = quiz.minimumTotalScore!!
                            when (status) {
                                NotStarted ->
                                    setProgressInfo(R.string.not_attempted, null, getFormattedText(context!!, R.string.total_score_progress_format, currentTotalScore, targetTotalScore))
                                NotPassed,
                                InProgress ->
                                    setProgressInfo(R.string.in_progress, R.drawable.ic_entity_status_in_progress_23dp, getFormattedText(context!!, R.string.total_score_progress_format, currentTotalScore, targetTotalScore))
                                Completed ->
                                    setProgressInfo(R.string.completed, R.drawable.ic_entity_status_completed_23dp, MessageFormat.format(TermsManager.getInstance(context!!).getText(context!!, R.string.total_score_achieved_format), currentTotalScore))
                            }

                            if (quiz.getShowRecentAttempts()) {
                                requireView().findViewById<LinearLayout>(progressContainer).setOnClickListener(CompetencyClickListener(CompetencyClickListener.TAB_COMPETENCY_HISTORY, this@QuizDetailsFragment))

                                requireView().findViewById<ImageView>(moreDetailsArrow).visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<LinearLayout>(progressContainer).setOnClickListener(null)

                                requireView().findViewById<ImageView>(moreDetailsArrow).visibility = View.GONE
                            }
                        }
                        PracticeCompletionType.MasterAllCompetencies -> {
                            // Computed on the main thread inside the callback. This local stat
                            // shadows the loader result for the rest of the branch.
                            val stat = MasteryService(context!!).getCompetencyMasteryStat(showcaseId, quiz.questions)

                            val competenciesMastered = stat.masteredNumber
                            val numTotalCompetencies = stat.totalNumber
                            when (status) {
                                NotStarted ->
                                    setProgressInfo(R.string.not_attempted, null, getFormattedText(context!!, R.string.master_competency_progress_format, competenciesMastered, numTotalCompetencies))
                                NotPassed,
                                InProgress ->
                                    setProgressInfo(R.string.in_progress, R.drawable.ic_entity_status_in_progress_23dp, getFormattedText(context!!, R.string.master_competency_progress_format, competenciesMastered, numTotalCompetencies))
                                Completed ->
                                    setProgressInfo(R.string.completed, R.drawable.ic_entity_status_completed_23dp, getFormattedText(context!!, R.string.master_competency_achieved_format, numTotalCompetencies))
                            }

                            if (quiz.getShowRecentAttempts()) {
                                // TAB_MASTERED_COMPETENCY makes a tap open the competency list
                                // rather than the history.
                                requireView().findViewById<LinearLayout>(progressContainer).setOnClickListener(CompetencyClickListener(CompetencyClickListener.TAB_MASTERED_COMPETENCY, fragment = this@QuizDetailsFragment))

                                requireView().findViewById<ImageView>(moreDetailsArrow).visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<LinearLayout>(progressContainer).setOnClickListener(null)

                                requireView().findViewById<ImageView>(moreDetailsArrow).visibility = View.GONE
                            }
                        }
                        else -> {
                        }
                    }
                }
                QuizType -> {
                    // A missing passing grade counts as 0. Scored quizzes show the clamped score
                    // against it, and InProgress is shown with the same not-passed text and icon
                    // as NotPassed.
                    val passingGrade = quiz.passingGrade ?: 0
                    if (quiz.isScored) {
                        when (status) {
                            NotStarted ->
                                setProgressInfo(R.string.not_attempted, null, getString(R.string.quiz_unattempted_format, passingGrade))
                            NotPassed -> {
                                setProgressInfo(R.string.not_passed, R.drawable.ic_entity_status_not_passed_23dp, getString(R.string.quiz_progress_format, score, passingGrade))
                            }
                            InProgress -> {
                                setProgressInfo(R.string.not_passed, R.drawable.ic_entity_status_not_passed_23dp, getString(R.string.quiz_progress_format, score, passingGrade))
                            }
                            Completed ->
                                setProgressInfo(R.string.completed, R.drawable.ic_entity_status_completed_23dp, getString(R.string.quiz_progress_format, score, passingGrade))
                        }
                    } else {
                        // Unscored quizzes show completed sessions against quizRequiredComplete.
                        // No results count as 0 sessions.
                        val completeSessionNumber = resultStat?.completeSessions ?: 0
                        when (status) {
                            NotStarted ->
                                setProgressInfo(R.string.not_attempted, null, getFormattedText(context!!, R.string.completed_sessions_progress_format, completeSessionNumber, quiz.quizRequiredComplete))
                            NotPassed,
                            InProgress ->
                                setProgressInfo(R.string.not_passed, R.drawable.ic_entity_status_not_passed_23dp, getFormattedText(context!!, R.string.completed_sessions_progress_format, completeSessionNumber, quiz.quizRequiredComplete))
                            Completed ->
                                setProgressInfo(R.string.completed, R.drawable.ic_entity_status_completed_23dp, getFormattedText(context!!, R.string.completed_sessions_achieved_format, completeSessionNumber))
                        }
                    }

                    if (quiz.getShowRecentAttempts()) {
                        requireView().findViewById<LinearLayout>(progressContainer).setOnClickListener(HistoryClickListener(HistoryClickListener.TAB_FINISHED, this@QuizDetailsFragment))

                        requireView().findViewById<ImageView>(moreDetailsArrow).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(progressContainer).setOnClickListener(null)

                        requireView().findViewById<ImageView>(moreDetailsArrow).visibility = View.GONE
                    }
                }
                Challenge -> {
                    // Challenges compare the clamped score with challengeCompletionScore.
                    // NotPassed and InProgress share the in-progress texts.
                    val passingGrade = quiz.challengeCompletionScore
                    when (status) {
                        NotStarted ->
                            setProgressInfo(R.string.not_attempted, null, getString(R.string.challenge_unattempted_format, passingGrade))
                        NotPassed, InProgress ->
                            setProgressInfo(R.string.in_progress, R.drawable.ic_entity_status_in_progress_23dp, getString(R.string.challenge_score_progress_format, score, passingGrade))
                        Completed ->
                            setProgressInfo(R.string.completed, R.drawable.ic_entity_status_completed_23dp, getString(R.string.challenge_score_achieved_format, score))
                    }

                    if (quiz.getShowRecentAttempts()) {
                        requireView().findViewById<LinearLayout>(progressContainer).setOnClickListener(HistoryClickListener(HistoryClickListener.TAB_FINISHED, this@QuizDetailsFragment))

                        requireView().findViewById<ImageView>(moreDetailsArrow).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(progressContainer).setOnClickListener(null)

                        requireView().findViewById<ImageView>(moreDetailsArrow).visibility = View.GONE
                    }
                }
                // Surveys only show completed or not completed yet. There is no icon and no
                // progress text, so both views are hidden.
                Survey -> {
                    when (status) {
                        Completed ->
                            setProgressInfo(R.string.completed, null, null)
                        else ->
                            setProgressInfo(R.string.not_completed_yet, null, null)
                    }

                    if (quiz.getShowRecentAttempts()) {
                        requireView().findViewById<LinearLayout>(progressContainer).setOnClickListener(HistoryClickListener(HistoryClickListener.TAB_FINISHED, this@QuizDetailsFragment))

                        requireView().findViewById<ImageView>(moreDetailsArrow).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(progressContainer).setOnClickListener(null)

                        requireView().findViewById<ImageView>(moreDetailsArrow).visibility = View.GONE
                    }
                }

                CoachingSession -> {
                    val completionDate = stat?.coachingSessionDate
                    val coachingStatus = stat?.coachingSessionStatus
                    // The answers are requested once, and only after the session has been
                    // submitted. The null check on the LiveData stops later reloads from starting
                    // the task again.
                    if (coachingStatus != null && NotSubmitted != coachingStatus && null == coachingSessionAnswersLiveData) {
                        coachingSessionAnswersLiveData = MutableLiveData()
                        coachingSessionAnswersLiveData!!.observe(this@QuizDetailsFragment, ResultObserver2(this@QuizDetailsFragment))
                        LoadCoachingSessionResultTask(context!!, coachingSessionAnswersLiveData!!, showcaseId, quiz.id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    }

                    // Once the session is in progress or completed, the start button is removed
                    // and cannot start a second submission.
                    when (status) {
                        InProgress,
                        Completed ->
                            view?.findViewById<Button>(startButton)?.visibility = View.GONE
                        else -> {
                        }
                    }

                    // A null status leaves the progress area unchanged. When the date is missing
                    // or cannot be formatted, the texts use "-". Submitted adds a second,
                    // newline-separated line about waiting for the coach. Reviewed and
                    // Acknowledged share the text and differ only in icon.
                    if (coachingStatus != null) {
                        when (coachingStatus) {
                            NotSubmitted ->
                                setProgressInfo(null, null, getText(context!!, R.string.coaching_session_unattempted), true)
                            Submitted ->
                                setProgressInfo(null, R.drawable.ic_entity_status_in_progress_23dp, StringBuilder().append(getString(R.string.coaching_session_submitted_format, if (completionDate != null) { formatDate(completionDate, context!!) ?: "-" } else { "-" })).append('\n').append(getString(R.string.coaching_session_waiting_for_coach)).toString(), true)
                            Reviewed ->
                                setProgressInfo(null, R.drawable.ic_entity_status_in_progress_23dp, getString(R.string.coaching_session_reviewed_format, if (completionDate != null) { formatDate(completionDate, context!!) ?: "-" } else { "-" }), true)
                            Acknowledged ->
                                setProgressInfo(null, R.drawable.ic_entity_status_completed_23dp, getString(R.string.coaching_session_reviewed_format, if (completionDate != null) { formatDate(completionDate, context!!) ?: "-" } else { "-" }), true)
                        }
                    }
                }
                else -> {}
            }
        }

        override fun onLoaderReset(loader: Loader<ActivityStat>) {

        }
    }

    /** Formats a string resource, with the organisation's terms applied, as getString(id, args) does. */
    private fun getFormattedText(context: Context, stringRes: Int, vararg args: Any?): String {
        // The resource text goes through TermsManager first and is then filled with String.format
        // in the default locale, so the resource must use % placeholders.
        return String.format(TermsManager.getInstance(context).getText(context, stringRes), *args)
    }

    /** A string resource with the organisation's terms applied. */
    private fun getText(context: Context, stringRes: Int): String {
        // Same lookup as getFormattedText, without any arguments filled in.
        return TermsManager.getInstance(context).getText(context, stringRes)
    }

    /** The date in the device's date format; null when it cannot be formatted. */
    private fun formatDate(date: Date, context: Context): String? {
        return try {
            // getDateFormat follows the device's date settings. Any exception becomes null, and
            // the callers show "-".
            android.text.format.DateFormat.getDateFormat(context).format(date)
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        /**
         * Quiz parameter key.
         */
        private const val EXTRA_QUIZ = "quiz"

        /**
         * First question parameter key.
         */
        private const val EXTRA_FIRST_QUESTION_ID = "firstQuestionId"

        /**
         * Loader ID for loading activity stats.
         */
        private const val LOADER_ACTIVITY_STAT = 100

        /**
         * Same as createFragment.
         */
        fun newInstance(quiz: Quiz, firstQuestionId: Long?): QuizDetailsFragment = createFragment(quiz, firstQuestionId)

        /** The quiz shown by [fragment], for the click listeners built outside this class. */
        @JvmStatic
        fun getQuiz(fragment: QuizDetailsFragment): Quiz = fragment.quiz

        /**
         * The first question id is stored only when it is non-null, which is what the containsKey
         * check in onViewCreated relies on.
         */
        fun createFragment(quiz: Quiz, firstQuestionId: Long?): QuizDetailsFragment {
            val intent = Bundle()
            intent.putParcelable(EXTRA_QUIZ, quiz)
            if (firstQuestionId != null) {
                intent.putLong(EXTRA_FIRST_QUESTION_ID, firstQuestionId)
            }

            val fragment = QuizDetailsFragment()
            fragment.arguments = intent

            return fragment
        }

        /**
         * Opens the quiz, showing a countdown for challenges and a confirmation for coaching sessions.
         */
        fun <FRAGMENT : AbstractMenuDialogChildFragment> startActivity(context: Context,
                                                                       parentFragment: FRAGMENT,
                                                                       quiz: Quiz,
                                                                       firstQuestionId: Long?,
                                                                       learnerMember: TeamMember? = null,
                                                                       openFragment: (fragment: ChoicesLevelFragment,
                                                                                      tag: String) -> Unit) {
            // Shared by the branches that open the quiz without a dialog, always under the
            // "choices" tag.
            val startChoices = {
                openFragment(ChoicesLevelFragment.newInstance(quiz,
                        firstQuestionId,
                        learnerMember), "choices")
            }

            // Challenges wait for a countdown and coaching sessions may need a camera check and a
            // confirmation. Every other type opens at once.
            when (quiz.type) {
                ActivityType.Challenge -> {
                    // Show countdown dialog to prepare user for challenge.
                    with(CountdownDialogFragment.newInstance(3)) {
                        // The choices open from the dismiss listener, so they appear only after
                        // the countdown dialog closes.
                        setOnDismissListener(ChoicesDismissListener(quiz,
                                firstQuestionId,
                                openFragment))
                        // With isCancelable false, back and outside touches cannot close the
                        // countdown early.
                        isCancelable = false
                        show(parentFragment.childFragmentManager, null)
                    }
                }
                // The camera check and the confirmation apply only while My Team is disabled. With
                // My Team enabled, the choices open directly.
                ActivityType.CoachingSession -> {
                    var doStartChoices = true

                    if (!AppSettings (context).isMyTeamEnabled) {
                        ActivityRepository.prepareQuiz(context, quiz)
                        val hasVideoQuestions = ActivityRepository.getQuestions(quiz.id)
                            .any { question -> question.coachingSessionResponseType == CoachingSessionFormResponseType.Video }

                        // The camera check only runs when at least one question uses the Video
                        // response type.
                        if (hasVideoQuestions) {
                            // Make sure user has a camera available for the video response type questions.
                            val isCameraAvailable = if (context.packageManager.hasSystemFeature(
                                            PackageManager.FEATURE_CAMERA_ANY)) {
                                val cameraManager = context.getSystemService(Context.CAMERA_SERVICE)
                                        as? CameraManager
                                (cameraManager?.cameraIdList?.size ?: 0) > 0
                            } else {
                                false
                            }

                            if (!isCameraAvailable) {
                                val messageDialog = ConfirmDialog.MessageDialog(
                                    context).apply {
                                    setMessage(r.z.v.a(context, R.string.coaching_session_camera_required_for_video_response),
                                            false)
                                    setNeutralButton(R.string.ok, null)
                                }
                                // This blocks the confirmation and the choices below, so only the
                                // camera message is shown.
                                doStartChoices = false
                                messageDialog.show(parentFragment.childFragmentManager)
                            }
                        }
                    }

                    if (doStartChoices) {
                        // The My Team setting is read a second time here, and it picks between the
                        // confirmation and opening the choices directly.
                        if (!AppSettings (context)
                                        .isMyTeamEnabled) {
                            // Confirm to start coaching session.
                            val confirmDialog = with(ConfirmDialog.MessageDialog(context)) {
                                setTitle(R.string.coaching_session_confirm_title)
                                // The positive button's ChoicesSelectAction receives the same
                                // quiz, first question, learner and opener that startChoices would
                                // use.
                                setPositiveButton(R.string.coaching_session_confirm_button,
                                        ChoicesSelectAction(quiz,
                                                firstQuestionId,
                                                learnerMember,
                                                openFragment))
                                setMessage(r.z.v.a(context, R.string.coaching_session_confirm_body),
                                        false)
                                // build() is cast to ConfirmDialog so it can be shown through the
                                // child fragment manager.
                                build() as ConfirmDialog
                            }
                            confirmDialog.show(parentFragment.childFragmentManager, null)
                        } else {
                            // Reached only for coaching sessions while My Team is enabled.
                            startChoices()
                        }
                    }
                }
                else -> {
                    // Open choices immediately.
                    startChoices()
                }
            }
        }
    }
}
