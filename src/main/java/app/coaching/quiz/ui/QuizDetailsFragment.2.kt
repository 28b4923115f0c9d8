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
import com.pelneria.android.surge9.app.controller.quiz.award.AwardsFragment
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

class QuizDetailsFragment : BaseParentQuizFragment() {
    private var teamProgressLiveData: MutableLiveData<CoachingSessionTeamProgressItem>? = null

    private var coachingSessionAnswersLiveData: MutableLiveData<QuizResult>? = null

    private var coachingSessionResult: QuizResult? = null

    private var isCoachingSessionTeamManager: Boolean = false

    data class ActivityStat(val entityProgressStatus: EntityProgressStatus,
                            val resultStat: QuizResultStat,
                            val numberOfAttempts: Int,
                            val coachingSessionDate: Date?,
                            val coachingSessionStatus: CoachingSessionStatus?)

    // Observes changes to quiz results.
    private lateinit var quizResultObserver: ContentObserver

    private lateinit var quiz: Quiz

    private var firstQuestionId: Long? = null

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
        val quiz = arguments?.getParcelable<Quiz>(EXTRA_QUIZ) ?: throw IllegalArgumentException(
            "Quiz is required.")
        this.quiz = quiz
        // The quiz field is assigned before super.onCreate so that anything the base class reads
        // during creation, and the lazy title, can already use it; a missing quiz argument fails
        // fast here rather than later.
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        if (quiz.type == ActivityType.CoachingSession) {
            val context = requireContext()
            isCoachingSessionTeamManager = AppSettings(context).isTeamManager
        }

        // Initialize content observer.
        val handler = Handler()
        quizResultObserver = object : ContentObserver(handler) {
            // Returning true makes changes this app writes itself also trigger a reload, so
            // results saved from within the quiz refresh this screen.
            override fun deliverSelfNotifications(): Boolean {
                return true
            }

            override fun onChange(selfChange: Boolean) {
                // Notifications can arrive after the fragment is detached; reloading then would
                // need a context and view that may be gone.
                if (isAdded) {
                    // Team managers see a team submission count instead of their own progress, so
                    // the two reload paths are mutually exclusive for the life of the fragment.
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

        GetQuizResultsIntentService.start(requireContext())

        ActivityRepository.prepareQuiz(requireContext(), quiz)

        toolbar!!.title = title

        if (isCoachingSessionTeamManager) {
            val context = requireContext()
            val teamLoadedBroadcastObserver = LocalBroadcastObserver(context,
                    arrayOf("ACTION_TEAM_LOADED_NOTIFY"))
                    .observe(this, Observer {
                        loadCoachingSessionSubmissionStatus()
                    })
            lifecycle.addObserver(teamLoadedBroadcastObserver)
        }

        // Check if first question ID specified.
        val intent = arguments ?: throw IllegalStateException()
        if (intent.containsKey(EXTRA_FIRST_QUESTION_ID)) {
            firstQuestionId = intent.getLong(EXTRA_FIRST_QUESTION_ID)
        }

        // Apply branding.
        val branding = BrandingResolver(requireContext(), quiz)

        // With branding enabled the header image carries the title, so the plain title and
        // description are hidden.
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
                // Without a description the scroll area is removed and the title takes the freed
                // height, by zero height plus weight 1, centred.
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
        // When a branded header image loads, the layout's own background is cleared so it does not
        // show behind the image.
        if (branding.loadImage(headerBackground)) {
            ViewCompat.setBackground(requireView().findViewById<LinearLayout>(R.id.headerLayout),
                    null)
        }

        // On API 22 and below the branded colour is applied as a colour filter over the button
        // background.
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

            val questionCount = ActivityRepository.getQuestionCount(quiz)
            // With no questions the quiz cannot start, so a type-specific message is shown
            // instead.
            if (questionCount <= 0) {
                val res = when (quiz.type) {
                    ActivityType.Practice -> R.string.message_b007_practice
                    ActivityType.Challenge -> R.string.message_b007_challenge
                    else -> R.string.message_b007_quiz
                }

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

        // Coaching sessions pass a different section set and whether the user is a team manager to
        // the review options.
        val frag = if (quiz.type == ActivityType.CoachingSession) {
            ReviewContent.create(quiz, 9, true,
                    isCoachingSessionTeamManager)
        } else {
            ReviewContent.create(quiz, 3, true, false)
        }

        frag.onOptionSelected = { option ->
            when (option) {
                ReviewContent.ReviewSection.ReinforcementSchedule -> {
                    PMTrackUtils.viewSchedule(requireActivity(), showcaseId2, quiz.id)

                    openChildFragment(ScheduleFragment.newInstance(quiz), "schedule")
                }
                ReviewContent.ReviewSection.Awards -> {
                    PMTrackUtils.viewAvailableAwards(requireActivity(), showcaseId2, quiz.id)

                    openChildFragment(AwardsFragment.newInstance(quiz.id), "awards")
                }
                ReviewContent.ReviewSection.Recommendations -> {
                    PMTrackUtils.viewRecommendations(requireActivity(), showcaseId2, quiz.id)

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
                    // Statistics viewing is tracked only when a connection is present; the history
                    // screen opens either way.
                    if (connectivityManager?.activeNetworkInfo?.isConnectedOrConnecting == true) {
                        PMTrackUtils.viewStatistics(requireActivity(), showcaseId2, quizId)
                    }

                    openChildFragment(HistoryFragment.newInstance(showcaseId2, quizId), "history")
                }
                ReviewContent.ReviewSection.CoachingSessionSubmission -> {
                    if (isCoachingSessionTeamManager) {
                        openChildFragment(CoachingSessionTeamOverviewFragment.newInstance(quiz),
                                "coaching_session_submission")
                    } else {
                        val answers = coachingSessionResult?.answers
                        if (answers != null) {
                            openChildFragment(ReviewFragment.newInstance(quiz, answers),
                                    "review")
                        } else {
                            // Without loaded answers there is nothing to review, so an error
                            // message is shown in the progress area.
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
            }
        }

        // replace rather than add keeps a single options fragment in the container when the view
        // is recreated.
        val trans = childFragmentManager.beginTransaction()
        trans.replace(R.id.mainOptions, frag, null)
        trans.commit()
    }

    override fun onStart() {
        super.onStart()

        // Register listener to database change of quiz result content provider.
        val context = requireContext()
        // Registered in onStart and removed in onStop, so reloads happen only while the fragment
        // is visible; onResume covers changes missed while stopped.
        context.contentResolver
                .registerContentObserver(QuizResult.CONTENT_URI, false, quizResultObserver)
    }

    override fun onStop() {
        super.onStop()

        // Unregister listener to database change of quiz result content provider.
        val context = requireContext()
        context.contentResolver.unregisterContentObserver(quizResultObserver)
    }

    override fun onResume() {
        super.onResume()

        (activity as? LocationProvider)?.run { lastLocation }

        if (isCoachingSessionTeamManager) {
            loadCoachingSessionSubmissionStatus()
        } else {
            loadActivityStat()
        }
    }

    override fun onCreateDialogOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The extra options menu is offered only when no child screen is on the back stack.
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

        binding.viewModel = quiz

        return binding.root
    }

    override fun getFragmentAreaId(): Int {
        return R.id.childFragmentArea
    }

    override fun onTouchOutside(): Boolean {
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.extra_options -> {
                // The options sheet opens only from the top-level details screen, matching the
                // menu check above.
                if (childFragmentManager.backStackEntryCount == 0) {
                    val sheet = OptionsSheetFragment.newInstance()
                    sheet.setTitle(quiz.name)
                    sheet.item = quiz

                    // The favourites entry toggles: visited quizzes offer removal, others offer
                    // adding.
                    val titleRes = if (quiz.isVisited) {
                        r.z.v.a(requireContext(), R.string.action_remove_from_favorites).toString()
                    } else {
                        r.z.v.a(requireContext(), R.string.action_add_to_favorites).toString()
                    }
                    sheet.addClickableOption(OptionsSheetFragment.OptionItem(titleRes,
                            ItemFeedbackAction(0, quiz, this)))

                    sheet.addClickableOption(OptionsSheetFragment.OptionItem(
                            getString(R.string.provide_feedback), ItemFeedbackAction(
                                    1, quiz, this)))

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
        val activityStatLoaderCallbacks = ProgressLoaderCallbacks(this)
        // initLoader reuses an existing loader with this ID rather than restarting it, so repeated
        // calls do not start duplicate loads.
        LoaderManager.getInstance(this).initLoader(LOADER_ACTIVITY_STAT,
                null,
                activityStatLoaderCallbacks)
    }

    private fun loadCoachingSessionSubmissionStatus() {
        // Hide start button if it is shown.
        view?.findViewById<Button>(R.id.startButton)?.apply {
            visibility = View.GONE
        }

        // The team progress task is started only once per fragment instance; later calls reuse the
        // cached LiveData value instead of querying every member again.
        var result = teamProgressLiveData
        if (result == null) {
            result = MutableLiveData<CoachingSessionTeamProgressItem>()
            // Observing with the fragment as owner means results that arrive after destruction are
            // dropped instead of touching a dead view.
            result.observe(this, Observer { item ->
                setStatusProgressInfo(item)
            })
            teamProgressLiveData = result

            // The thread pool executor is used so this task does not queue behind other AsyncTasks
            // on the default serial executor.
            LoadCoachingSessionProgressTask(requireContext(), result, showcaseId2, quiz).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            // The value may still be null if the background task has not finished;
            // setStatusProgressInfo then shows the "unable to get statuses" message until the
            // observer fires.
            setStatusProgressInfo(result.value)
        }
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
        // Hiding the arrow is one-way: nothing here sets it visible again.
        if (hideMoreDetailsArrow) {
            requireView().findViewById<ImageView>(R.id.moreDetailsArrow).visibility = View.GONE
        }

        if (stateMsgRes != null) {
            requireView().findViewById<TextView>(R.id.activityStateText).text = getString(
                stateMsgRes)
        }
        // With no icon the image view is hidden; with one, the progress message doubles as its
        // accessibility description.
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

    private fun setStatusProgressInfo(observationTeamProgressItem: CoachingSessionTeamProgressItem?) {
        // A value of -1 in either count marks a failed lookup (no team, no members list, or the
        // context was gone), so it is reported as an error rather than as zero submissions.
        if (observationTeamProgressItem == null || observationTeamProgressItem.submitted == -1 ||
                observationTeamProgressItem.totalMembers == -1) {
            setProgressInfo(null, null, getString(R.string.unable_to_get_employee_statuses), true)
        } else if (observationTeamProgressItem.submitted == 0) {
            setProgressInfo(null, null, getString(R.string.no_submissions), true)
        } else {
            // For example, 3 submitted out of 8 members fills the string as "3" and "8"; the
            // details arrow is always hidden for team managers.
            setProgressInfo(null, null, getString(R.string.number_of_employees_submitted,
                    observationTeamProgressItem.submitted,
                    observationTeamProgressItem.totalMembers), true)
        }
    }

    data class CoachingSessionTeamProgressItem(val submitted: Int, val totalMembers: Int)

    /**
     * Loader to retrieve statistics of the quiz.
     */
    class GetActivityStatTaskLoader(context: Context, private val showcaseId: Long, private val quizId: Long) :
            ExceptionAwareLoader<Any>(context) {

        override fun loadInBackground(): Any {
            val context = context

            val quizManager = r.z.v.c (context)
            val quiz = quizManager?.getQuiz (quizId)

            var coachingSessionStatus: CoachingSessionStatus? = null
            val coachingSessionStore = CoachingSessionStore(context)

            val entityStatus = r.z.v.a(quiz, coachingSessionStore.context, showcaseId)
            val stats = coachingSessionStore.getResultStat (showcaseId, quizId)
            val numberOfAttempts = coachingSessionStore.getAttemptCount(showcaseId, quizId)

            // The session date is read only for coaching sessions with a signed-in user; otherwise
            // it stays null.
            val coachingSessionDate = if (quiz?.type == ActivityType.CoachingSession) {
                val user = AppSettings.currentUser()
                if (user != null) {
                    val leaderId = user.id
                    val queryBuilder = QueryBuilder(QuizResult::class.java,
                            QuizResult.CONTENT_URI)
                    queryBuilder.projection = arrayOf("_date")
                    // Clearing the column cache and the previous where clause keeps the query
                    // limited to the single projected column and the clause built for this
                    // showcase, quiz and leader.
                    queryBuilder.columnsCache = null
                    val clause = coachingSessionStore.buildWhere(showcaseId, quizId, leaderId)
                    queryBuilder.where = null
                    queryBuilder.whereGroup(clause)
                    queryBuilder.orderBy("observation_status", true)

                    // queryLong returns the stored epoch time, which is wrapped in a Date; no
                    // matching row leaves the date null.
                    queryBuilder.queryLong(coachingSessionStore.context, null)?.let { time -> Date(time)}
                } else {
                    null
                }
            } else {
                null
            }

            if (quiz?.type == ActivityType.CoachingSession) {
                coachingSessionStatus = coachingSessionStore.getStatus(showcaseId, quizId)
            }

            return ActivityStat(entityStatus, stats, numberOfAttempts, coachingSessionDate,
                coachingSessionStatus)
        }
    }

    private class LoadCoachingSessionProgressTask(context: Context,
                                                  private val liveData: MutableLiveData<CoachingSessionTeamProgressItem>,
                                                  private val showcaseId: Long,
                                                  private val quiz: Quiz) :
            AsyncTask<Void, Void, CoachingSessionTeamProgressItem>() {
        /**
         * Only a weak reference to the context is kept so a long-running refresh does not hold on
         * to a destroyed activity.
         */
        private val contextRef: WeakReference<Context> = WeakReference(context)

        override fun doInBackground(vararg params: Void?): CoachingSessionTeamProgressItem {
            contextRef.get()?.run {
                val coachingSessionStore = CoachingSessionStore(this)
                coachingSessionStore.refresh(showcaseId)
            }

            // Get list of team members.
            val team = AppSettings.currentTeam()
            val members: List<TeamMember>? = team?.members

            // The count becomes -1 when the context has been collected or the team has no members
            // list, matching the error check in setStatusProgressInfo.
            val submitted = contextRef.get()?.run {
                if (members != null) {
                    // Counts every member whose status is anything other than NotSubmitted; for
                    // example, statuses Submitted, NotSubmitted, Reviewed give 2.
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

            // An empty team gives 0 members, which with 0 submitted shows the "no submissions"
            // message.
            val totalMembers = members?.size ?: -1

            return CoachingSessionTeamProgressItem(submitted, totalMembers)
        }

        override fun onPostExecute(result: CoachingSessionTeamProgressItem) {
            liveData.value = result
        }
    }

    private class LoadCoachingSessionResultTask(context: Context,
                                                private val liveData: MutableLiveData<QuizResult>,
                                                private val showcaseId: Long,
                                                private val quizId: Long) :
            AsyncTask<Void, Void, QuizResult?>() {
        /**
         * Held weakly for the same reason as in the progress task; if the context is gone the
         * result is null and nothing is posted.
         */
        private val contextRef: WeakReference<Context> = WeakReference(context)

        override fun doInBackground(vararg params: Void?): QuizResult? {
            return contextRef.get()?.run {
                val coachingSessionStore = CoachingSessionStore(this)
                coachingSessionStore.findResult(showcaseId, quizId, null)
            }
        }

        override fun onPostExecute(result: QuizResult?) {
            super.onPostExecute(result)

            // A null result leaves the LiveData unchanged, so observers keep any earlier answers.
            if (result != null) {
                liveData.postValue(result)
            }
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
         * The first question ID is stored only when given, since a Bundle cannot hold a null long;
         * its absence means start from the beginning.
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
            val startChoices = {
                openFragment(ChoicesLevelFragment.newInstance(quiz,
                        firstQuestionId,
                        learnerMember), "choices")
            }

            when (quiz.type) {
                ActivityType.Challenge -> {
                    // Show countdown dialog to prepare user for challenge.
                    with(CountdownDialogFragment.newInstance(3)) {
                        onDismissListener = ChoicesDismissListener(quiz,
                                firstQuestionId,
                                openFragment)
                        isCancelable = false
                        show(parentFragment.childFragmentManager, null)
                    }
                }
                ActivityType.CoachingSession -> {
                    var doStartChoices = true

                    // The camera and confirmation checks apply only when My Team is disabled;
                    // otherwise the session starts right away.
                    if (!AppSettings (context).isMyTeamEnabled) {
                        ActivityRepository.prepareQuiz(context, quiz)
                        val hasVideoQuestions = ActivityRepository.getQuestions(quiz.id)
                            .any { question -> question.coachingSessionResponseType == CoachingSessionFormResponseType.Video }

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
                                // Without a camera, video questions cannot be answered, so the
                                // session does not start.
                                doStartChoices = false
                                messageDialog.show(parentFragment.childFragmentManager)
                            }
                        }
                    }

                    if (doStartChoices) {
                        if (!AppSettings (context)
                                        .isMyTeamEnabled) {
                            // Confirm to start coaching session.
                            val confirmDialog = with(ConfirmDialog.MessageDialog(context)) {
                                setTitle(R.string.coaching_session_confirm_title)
                                setPositiveButton(R.string.coaching_session_confirm_button,
                                        ChoicesSelectAction(quiz,
                                                firstQuestionId,
                                                learnerMember,
                                                openFragment))
                                setMessage(r.z.v.a(context, R.string.coaching_session_confirm_body),
                                        false)
                                // The confirm button opens the questions; dismissing the dialog
                                // leaves the user on the details screen.
                                build() as ConfirmDialog
                            }
                            confirmDialog.show(parentFragment.childFragmentManager, null)
                        } else {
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
