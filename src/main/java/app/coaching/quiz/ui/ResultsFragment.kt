/*
 * Shows the end-of-session results screen for a quiz-like activity and applies what finishing it
 * changes. The fragment reads a QuizResultInput from its arguments, fills rows that depend on the
 * activity type, decides the pass state, and on first completion records progress and cancels any
 * practice reschedule. A ReviewContent child offers sections that open further screens in the
 * child stack, and the toolbar menu is offered only while that stack is empty. A loader runs
 * DetermineResultsTask off the main thread to compute unlocks, newly completed checklists and
 * recommendations; the fragment then broadcasts the collected items and updates the badges. Create
 * it through newInstance and host it in an activity that implements OnUnlockListener.
 */
package app.coaching.quiz.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core.actions.ActivityRepository
import app.actions.QuizAnswerStore
import app.actions.ShowcaseStore
import app.activity.mapping.FavoriteUtils
import app.course.model.Checklist
import app.course.model.Competency
import app.course.model.ContentType
import app.course.model.ListItem
import app.course.model.PendingChanges
import app.course.model.UnlockableItem
import app.data.ExceptionAwareLoader
import app.leaderboard.LeaderboardFragment
import app.mapping.completion.EntityProgressStatus
import app.quiz.award.AwardsFragment
import app.quiz.model.PlainItem
import app.quiz.model.Quiz
import app.reinforce.FeedbackDialogs
import app.reinforce.OptionsSheetFragment
import app.branding.BrandingResolver
import app.branding.ColorCode
import app.cache.service.PMTrackUtils
import app.competency.unlock.CompetencyUnlockManager
import app.competency.unlock.UnlockManager
import app.progress.ConfirmDialog
import app.schedule.QuizScheduleUtils
import app.ui.binding.QuizResultBinding
import app.coaching.quiz.ui.QuizResultInput.FailureReason
import app.coaching.quiz.ui.ReviewContent.ReviewSection
import com.pelneria.android.surge9.app.controller.journey.JourneyFragment
import com.pelneria.android.surge9.app.service.job.ActivityScheduleTaskService
import com.pelneria.android.surge9.content.model.QuizAnswer
import com.pelneria.android.surge9.script.data.constant.ActivityType
import com.pelneria.android.surge9.script.data.constant.AnswerFeedbackType
import com.pelneria.android.surge9.script.data.constant.AwardType
import com.pelneria.android.surge9.widget.QuizMainOptionView
import com.swissvbs.asco.reinforce.R
import org.json.JSONException
import r.z.v
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.TreeSet
import kotlin.math.max

class ResultsFragment : BaseToolbarFragment() {
    /**
     * Assigned in onCreate from the "input" argument and read by onViewCreated and by the loader
     * callbacks, so it must not be touched before onCreate has run.
     */
    private lateinit var input: QuizResultInput
    /**
     * Taken from input.quiz; bound in onCreateView, and its isCompleted flag is changed in
     * onViewCreated when the progress check reports completion.
     */
    private var quiz: Quiz? = null

    /**
     * Falls back to an empty string while the fragment has no context, for example before attach
     * or after detach.
     */
    override val title3: CharSequence
        get() = context?.let {
            v.a(it, R.string.results)
        }?: ""

    override fun getFragmentAreaId(): Int = R.id.childFragmentArea

    override fun onCreateDialogOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The extra-options menu is inflated only while the child back stack is empty, so it
        // disappears once a review, awards or other child screen has been pushed.
        if(childFragmentManager.backStackEntryCount==0) {
            inflater.inflate(R.menu.menu_extra_options, menu)
        }
        super.onCreateDialogOptionsMenu(menu, inflater)
    }

    /**
     * Clamped to zero or more in onViewCreated, then shown in the score rows and handed to
     * DetermineResultsTask for unlock evaluation.
     */
    private var score = 0
    /**
     * Filled from input.failureReason before the loader starts, so the unlock step can exclude
     * awards the user has already failed.
     */
    private lateinit var failedAwardTypes:MutableSet<AwardType>
    /**
     * Snapshot of quiz.isCompleted taken before this screen may mark the quiz complete;
     * DetermineResultsTask compares it with the current flag to detect completion that happened
     * here.
     */
    private var wasCompletedOnStart = false

    /**
     * Implemented by the host activity; the loader calls setLoading(true) when it creates the task
     * and setLoading(false) when results arrive.
     */
    interface OnUnlockListener{
        fun setLoading(loading: Boolean)
    }

    private lateinit var onUnlockListener: OnUnlockListener
    /**
     * Holds only answers whose state is Completed; it is saved by the task and passed to the
     * review screen.
     */
    private lateinit var userAnswers: ArrayList<QuizAnswer>


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: QuizResultBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_quiz_results, container, false)

        // quiz is already set here because onCreate runs before onCreateView in the fragment
        // lifecycle.
        binding.setQuizScore(quiz)
        return binding.containerLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // arguments!! throws if the fragment was built without newInstance, which is what puts the
        // "input" parcelable in place.
        val inputParcelable = arguments!!.getParcelable<QuizResultInput>("input")
        if (inputParcelable != null) {
            input = inputParcelable
            quiz = input.quiz

            super.onCreate(savedInstanceState)

            setHasOptionsMenu(true)

            val activity: Activity? = activity
            // Fails fast with a RuntimeException naming the host class, because the loader
            // callbacks call onUnlockListener without checking it.
            if (activity is OnUnlockListener) {
                onUnlockListener = activity
            } else {
                throw RuntimeException(activity!!.javaClass.simpleName + " must implement OnUnlockListener")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Records the view before super.onViewCreated, so the quiz counts as viewed even when the
        // rest of setup fails.
        ActivityRepository.markViewed(context!!, input.quiz)
        super.onViewCreated(view, savedInstanceState)

        //row 1 quiz title
        userAnswers = ArrayList()
        // Unanswered or partial questions are dropped here, so an empty list later means nothing
        // was answered and the review option shows a message instead.
        userAnswers.addAll(input.answers.filter { it.state == com.pelneria.android.surge9.content.constant.QuestionState.Completed })

        val quizTitle: TextView? = view.findViewById(R.id.quizTitle)
        quizTitle?.text = quiz!!.title

        // A negative input score is shown and passed on as 0; for example -3 becomes 0, while 12
        // stays 12.
        score = max(0, input.score)

        // Each known type reveals its own rows; Survey and any other type fall to the empty branch
        // and show none of them.
        when (quiz?.type) {
            ActivityType.Practice -> {
                //row 2 correct answers
                val correctAnswers: TextView? = view.findViewById(R.id.practice_correct_answers_text)
                correctAnswers?.let{
                    it.text = getString(R.string.progress_text_with_total_format_of, input.correctAnswers, input.totalAnswers)
                    it.visibility = View.VISIBLE
                }
                view.findViewById<View>(R.id.practice_correct_answers_label)?.let{
                    it.visibility = View.VISIBLE
                }

                //row 3 practice next shedule
                try {
                    val context = context!!
                    // getQuizSchedule or getNextDate can throw JSONException; the catch below
                    // swallows it, and the next-practice row then stays hidden.
                    val schedule = QuizScheduleUtils.getQuizSchedule(context, showcaseId, (quiz)!!.id)

                    schedule?.let{sched->
                        val dateNext = QuizScheduleUtils.getNextDate(sched)
                        dateNext?.let {next->
                            val diffMillis: Int = (next.getTime() - System.currentTimeMillis()).toInt()

                            // Splits the time left into whole days, leftover hours and leftover
                            // minutes; for 93,780,000 ms that gives 1 day, 2 hours and 3 minutes.
                            val fullDays = diffMillis / (1000 * 60 * 60 * 24)
                            val hours = diffMillis % (1000 * 60 * 60 * 24) / (1000 * 60 * 60)
                            val minutes = diffMillis % (1000 * 60 * 60) / (1000 * 60)

                            val nextPracticeSchedule: TextView? = view.findViewById(R.id.practice_next_reinforcement)

                            nextPracticeSchedule?.let {
                                it.text = getString(R.string.next_practice_schedule, fullDays, hours, minutes)
                                it.visibility = View.VISIBLE
                            }
                        }
                    }
                } catch (e: JSONException) {
                    // leave the next-practice row out if the schedule can't be read
                }
            }
            ActivityType.Quiz -> {
                //row 2 correct answers
                view.findViewById<TextView>(R.id.quiz_challenge_correct_answers_text)?.let {
                    it.text = getString(R.string.progress_text_with_total_format_of, input.correctAnswers, input.totalAnswers)
                    it.visibility = View.VISIBLE
                }
                view.findViewById<View>(R.id.quiz_challenge_correct_answers_label)?.let {
                    it.visibility = View.VISIBLE
                }

                //row 2.2 your score
                view.findViewById<TextView>(R.id.quiz_your_score_text)?.let {
                    it.text = score.toString()
                    it.visibility = View.VISIBLE
                }
                view.findViewById<View>(R.id.quiz_your_score_label)?.let {
                    it.visibility = View.VISIBLE
                }

                //row 3
                if (quiz?.isScored == true) {
                    view.findViewById<TextView>(R.id.quiz_requirement_text)?.let {
                        it.text = input.passingScore?.toString() ?: "-"
                        it.visibility = View.VISIBLE
                    }

                    view.findViewById<TextView>(R.id.quiz_requirement_label)?.let {
                        it.text = getString(R.string.passing_score)
                        it.visibility = View.VISIBLE
                    }
                } else {
                    view.findViewById<TextView>(R.id.quiz_requirement_text)?.let {
                        it.text = input.requiredSessions?.toString() ?: "-"
                        it.visibility = View.VISIBLE
                    }

                    view.findViewById<TextView>(R.id.quiz_requirement_label)?.let {
                        it.text = getString(R.string.required_sessions)
                        it.visibility = View.VISIBLE
                    }
                }
            }
            ActivityType.Challenge -> {
                //row 2 correct answers
                view.findViewById<TextView>(R.id.quiz_challenge_correct_answers_text)?.let {
                    it.text = getString(R.string.progress_text_with_total_format_of, input.correctAnswers, input.totalAnswers)
                    it.visibility = View.VISIBLE
                }
                view.findViewById<View>(R.id.quiz_challenge_correct_answers_label)?.let {
                    it.visibility = View.VISIBLE
                }

                //row 2.2 your score
                view.findViewById<TextView>(R.id.challenge_your_score_text)?.let {
                    it.text = score.toString()
                    it.visibility = View.VISIBLE
                }
                view.findViewById<View>(R.id.challenge_your_score_label)?.let {
                    it.visibility = View.VISIBLE
                }
            }
            else -> {

            }
        }

        //broadcast that the quiz was completed
        val completedIntent = Intent()
        // Sent on every view creation, carrying only the quiz id, so receivers must tolerate the
        // same quiz being reported more than once.
        completedIntent.action = "ACTION_QUIZ_COMPLETED_NOTIFY"
        completedIntent.putExtra("ACTION_EXTRA_QUIZ_ID", quiz!!.id)
        LocalBroadcastManager.getInstance(context!!).sendBroadcast(completedIntent)

        if (quiz!!.type == ActivityType.Quiz) {
            val passedLabelContainer = view.findViewById<View>(R.id.passedLabelContainer)
            passedLabelContainer?.visibility = View.VISIBLE

            // A null requirement counts as passed. Scored case: score 7 against a passing score of
            // 8 fails, 8 passes. Unscored case: 3 completed sessions against 3 required passes.
            val isPassed = if (quiz?.isScored == true) {
                val result = input.passingScore
                result == null || score >= result
            } else {
                val result = input.requiredSessions
                result == null || input.completedSessions >= result
            }

            val passedLabel = view.findViewById<TextView>(R.id.passedLabel)
            val drawableRight: Int

            if (isPassed) {
                passedLabelContainer?.setBackgroundColor(ContextCompat.getColor(context!!, R.color.green))
                passedLabel?.setText(R.string.passed)
                drawableRight = R.drawable.ic_check_white_17dp
            } else {
                passedLabelContainer?.setBackgroundColor(ContextCompat.getColor(context!!, R.color.red_brown))
                passedLabel?.setText(R.string.not_passed)
                drawableRight = R.drawable.ic_wrong_white_17dp
            }

            passedLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableRight, 0)
        }

        // Must be read before the completion check below sets quiz.isCompleted, otherwise the task
        // could never tell that completion happened on this screen.
        wasCompletedOnStart = quiz!!.isCompleted

        if (!wasCompletedOnStart) {
            // Completion work runs only when the check returns Completed, and only if the quiz was
            // not already complete on arrival, so tracking is not repeated.
            val status = quiz?.let { v.a(it, context!!, showcaseId) }
            if (status == EntityProgressStatus.Completed) {
                quiz!!.isCompleted = true

                if (quiz!!.type == ActivityType.Practice) {
                    val schedule = QuizScheduleUtils.getQuizSchedule(context!!, showcaseId, quiz!!.id)
                    // enabled is compared with true because it may be null; a null or false
                    // schedule is left in place.
                    if (schedule != null && schedule.enabled == true) {
                        QuizScheduleUtils.removeQuizSchedule(context!!, schedule.key)
                        ActivityScheduleTaskService.cancelJob(context!!, schedule)
                    }
                }


                // Reports completion for the quiz and, when the store maps the quiz id to a
                // journey step id, for that journey step as well.
                PMTrackUtils.completeEntity(context!!, showcaseId, quiz!!.id, quiz!!.unlockableType)

                val store = v.c(context)

                if (store != null) {
                    val jsId = store.journeyStepIds[quiz!!.id]
                    if (jsId != null) {
                        PMTrackUtils.completedJourneyStep(context!!, showcaseId, jsId)
                    }
                }
            }
        }

        view.findViewById<View>(R.id.close)?.let{
            it.setOnClickListener { pressDialogBack() }
        }

        // The branding tint is applied only on API 22 and only when the resolver returns a colour
        // for C3b; other versions keep the button's default background.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            val ruleContext = context!!
            val color = BrandingResolver(ruleContext, quiz).getColor(ColorCode.C3b)
            if (color != null) {
                val value = color.toInt()
                val button = view.findViewById<Button>(R.id.close)
                button?.background?.setColorFilter(value, PorterDuff.Mode.SRC_OVER)
            }
        }

        // The ReviewContent flags are 1 when answer feedback is None and 5 otherwise, because bit
        // 1 is always or-ed in.
        val flags = if (AnswerFeedbackType.None == quiz!!.answerFeedbackType) 0 else 4
        val content = ReviewContent.create(quiz!!, flags or 1, false, false)
        content.onOptionSelected = { option: ReviewSection ->
            when (option) {
                ReviewSection.ReviewYourAnswers -> {
                    // With no completed answers, a type-specific message dialog is shown instead
                    // of the review screen; Quiz and unlisted types share the quiz message.
                    if (userAnswers.isEmpty()) {
                        val rid: Int = when (quiz?.type) {
                            ActivityType.Practice -> R.string.message_b004_practice
                            ActivityType.Survey -> R.string.message_b004_survey
                            ActivityType.Challenge -> R.string.message_b004_challenge
                            else -> R.string.message_b004_quiz
                        }
                        val messageResult =
                            ConfirmDialog.MessageDialog(context!!)
                                .setMessage(context?.let { v.a(it, rid) }, false).setPositiveButton(R.string.ok, null)
                        messageResult.build().show(fragmentManager!!, "no_questions_were_answered")
                    } else {
                        PMTrackUtils.reviewAnswers(activity!!, showcaseId, quiz!!.id)
                        openFragmentInStack(ReviewFragment.newInstance(quiz!!, userAnswers),"review")
                    }
                }
                ReviewSection.ReinforcementSchedule -> {
                    PMTrackUtils.viewSchedule(activity!!, showcaseId, quiz!!.id)
                    openFragmentInStack(ScheduleFragment.newInstance(quiz!!),"schedule")
                }
                ReviewSection.Awards -> {
                    // Each section that has a badge clears it to 0 before opening, so the count
                    // disappears once the user has visited that section.
                    updateAwardsBadge(0)
                    PMTrackUtils.viewAvailableAwards(activity!!, showcaseId, quiz!!.id)
                    openFragmentInStack(AwardsFragment.newInstance(quiz!!.id),"awards")
                }
                ReviewSection.Recommendations -> {
                    updateRecommendationsBadge(0)
                    PMTrackUtils.viewRecommendations(activity!!, showcaseId, quiz!!.id)
                    openFragmentInStack(RecommendationsFragment.newInstance(quiz!!.id, quiz!!.type),"recommendations")
                }
                ReviewSection.Leaderboard -> {
                    val leaderboardFragment = LeaderboardFragment.newInstance(quiz!!.id)
                    openFragmentInStack(leaderboardFragment,"leaderboard")
                }
                ReviewSection.History -> {
                    // The id is read from QuizAnswerStore.quiz, not from this fragment's quiz
                    // field, for both the tracking call and the history screen.
                    val quizId = QuizAnswerStore.quiz.id
                    val context = context!!
                    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                    // Statistics viewing is tracked only while a network is connected or
                    // connecting; the history screen opens either way.
                    val isConnected = connectivityManager?.activeNetworkInfo?.isConnectedOrConnecting == true
                    if (isConnected) {
                        PMTrackUtils.viewStatistics(activity!!, showcaseId, quizId)
                    }
                    val historyFragment = HistoryFragment.newInstance(showcaseId, quizId)
                    openFragmentInStack(historyFragment,"history")
                }
                else -> {
                }

            }
        }
        // replace swaps out any ReviewContent already in the mainOptions container, so re-creating
        // the view leaves one options list.
        childFragmentManager.beginTransaction().replace(R.id.mainOptions, content, null).commit()

        // A TreeSet keeps the award types in their enum order with no duplicates.
        failedAwardTypes = TreeSet()
        when (input.failureReason) {
            FailureReason.FailedSuddenDeath -> failedAwardTypes.add(AwardType.SuddenDeath)
            // A timeout marks both SuddenDeath and BeatTheClock as failed, while a sudden-death
            // failure marks only SuddenDeath.
            FailureReason.FailedTimeout -> {
                failedAwardTypes.add(AwardType.SuddenDeath)
                failedAwardTypes.add(AwardType.BeatTheClock)
            }
            else -> {}
        }

        // Loader id 1 receives the fragment arguments, from which onCreateLoader reads the same
        // "input" parcelable again.
        LoaderManager.getInstance(this).initLoader(1, arguments, object : LoaderManager.LoaderCallbacks<DeterminedResults> {
            private var plainItems: ArrayList<PlainItem>? = input.plainItems
            // Competencies are reported only when QuizAnswerStore says the quiz is completed;
            // otherwise the list starts empty.
            private var competencies: ArrayList<Competency>? = if (app.actions.QuizAnswerStore.isCompleted) {
                input.competencies
            } else ArrayList()

            override fun onCreateLoader(id: Int, args: Bundle?): Loader<DeterminedResults> {
                // Tells the host to show loading; it is cleared in onLoadFinished, so a load that
                // never finishes leaves the host in the loading state.
                onUnlockListener.setLoading(true)

                val store = ShowcaseStore.getInstance(context!!)

                val input = args!!.getParcelable<QuizResultInput>("input")
                input?.let{
                    competencies = if (app.actions.QuizAnswerStore.isCompleted) {
                        it.competencies
                    } else ArrayList()

                    plainItems = it.plainItems
                }

                // The task gets the current score, completed answers, failed award types and
                // start-of-screen completion flag as values, so later changes to these fields do
                // not reach a task that is already running.
                return DetermineResultsTask(
                    activity!!,
                    store!!.journeyId,
                    quiz!!,
                    userAnswers,
                    score,
                    failedAwardTypes,
                    wasCompletedOnStart
                )
            }

            override fun onLoadFinished(loader: Loader<DeterminedResults>, data: DeterminedResults) {
                onUnlockListener.setLoading(false)

                // Destroying loader 1 after its first result stops LoaderManager from keeping it
                // for redelivery; a later initLoader with id 1 builds a new task.
                LoaderManager.getInstance(this@ResultsFragment).destroyLoader(1)

                val determineResults = data
                val pendingChanges = determineResults.unlockItems
                val items = ArrayList<Any>()
                // Items are collected in this order: plain items, competencies, the quiz if
                // pending completion, completed checklists, then pending unlock items and events.
                items.addAll(plainItems!!)
                if (competencies?.isNotEmpty() == true) {
                    items.addAll(competencies!!)
                }

                // The quiz is added once and its pending flag is reset right away, so a later load
                // does not report the same completion again.
                if (determineResults.quiz.isPendingCompletion) {
                    items.add(determineResults.quiz)
                    determineResults.quiz.resetPendingCompletion()
                }

                items.addAll(determineResults.completedLinkedChecklists)

                // The awards badge counts only pendingItems, not pendingEvents, and is set only
                // when there is something pending.
                if (pendingChanges.hasPending()) {
                    items.addAll(pendingChanges.pendingItems)
                    items.addAll(pendingChanges.pendingEvents)
                    updateAwardsBadge(pendingChanges.pendingItems.size)
                }

                // The checklist broadcast is skipped when nothing was collected, while the
                // recommendations badge and the journey refresh are always sent.
                if (items.isNotEmpty()) {
                    LocalBroadcastManager.getInstance(context!!).sendBroadcast(ChecklistEvents.createIntent(items))
                }

                //set recommendations count
                updateRecommendationsBadge(determineResults.recommendedItems.size)

                LocalBroadcastManager.getInstance(context!!).sendBroadcast(JourneyFragment.refreshIntent())
            }

            override fun onLoaderReset(loader: Loader<DeterminedResults>) {}
        })
    }

    /**
     * Does nothing when the view is gone or when the options child has not inflated the awards
     * entry yet.
     */
    private fun updateAwardsBadge(badge: Int) {
        val awards = view?.findViewById<View?>(R.id.mainOptions)
        if (awards != null) {
            val quizzesAwards = awards.findViewById<QuizMainOptionView?>(R.id.quizzes_awards)
            quizzesAwards?.setBadge(badge)
        }
    }

    /**
     * Same lookup as updateAwardsBadge, targeting the recommendations entry.
     */
    private fun updateRecommendationsBadge(badge: Int) {
        val awards = view?.findViewById<View?>(R.id.mainOptions)
        if (awards != null) {
            val quizzesRecommendation = awards.findViewById<QuizMainOptionView?>(R.id.quizzes_recommendations)
            quizzesRecommendation?.setBadge(badge)
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handled here only while no child screen is stacked; otherwise the item passes to the
        // superclass.
        if (item.itemId == R.id.extra_options && childFragmentManager.backStackEntryCount == 0) {
            quiz?.let {
                val sheet = OptionsSheetFragment.newInstance()
                sheet.setTitle(it.name)
                sheet.item = it

                sheet.addClickableOption(
                    OptionsSheetFragment.OptionItem(
                        if(it.isVisited){
                            v.a(
                                context!!,
                                R.string.action_remove_from_favorites
                            ).toString()
                        } else {
                            v.a(
                                context!!,
                                R.string.action_add_to_favorites
                            ).toString()
                        }
                    ) {
                        FavoriteUtils.toggleFavorite(it, context!!)
                    }
                )

                sheet.addClickableOption(
                    OptionsSheetFragment.OptionItem(
                        getString(R.string.provide_feedback))
                    {
                        // The feedback dialog goes on childFragmentManager, while the options
                        // sheet itself goes on the parent fragmentManager.
                        FeedbackDialogs.newInstance(showcaseId, it).show(childFragmentManager, "FEEDBACK")
                    }
                )

                sheet.show(fragmentManager!!, "OPTIONS")
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Background loader that works out the results of this session: unlocks from the score and
     * failed awards, checklists completed through the quiz with their own unlocks, and sorted
     * recommendations. It also saves the user's answers.
     */
    class DetermineResultsTask(
        activity: Activity,
        private val gameId: Long,
        private val quiz: Quiz,
        private val userAnswers: ArrayList<QuizAnswer>,
        private val score: Int,
        failedAwardTypes: Set<AwardType>,
        private val wasCompletedOnStart: Boolean
    ) : ExceptionAwareLoader<DeterminedResults>(activity)
    {

        private val failedAwardTypes: Set<AwardType> = failedAwardTypes

        /**
         * A WeakReference lets the activity be collected while the task is pending; if it is gone,
         * the task returns empty results.
         */
        private val activityRef: WeakReference<Activity> = WeakReference(activity)

        override fun loadInBackground(): DeterminedResults {
            val activity = activityRef.get()
            return if (activity != null) {
                // unlockForActivity produces the PendingChanges whose pendingEvents are extended
                // below with checklist unlocks.
                val unlockManager = UnlockManager(context)
                val result = unlockManager.unlockForActivity(
                    gameId,
                    quiz,
                    score,
                    failedAwardTypes
                )

                // Checklists are searched only if the quiz was incomplete on entry and is complete
                // now, meaning this screen completed it.
                val checklistsCompletedByQuiz: ArrayList<Checklist> = if (!wasCompletedOnStart && quiz.isCompleted) {
                    CompetencyUnlockManager(context).findNewlyUnlockedChecklists(quiz.id)
                } else {
                    ArrayList()
                }

                for (completedChecklist in checklistsCompletedByQuiz) {
                    val itemsUnlockedByChecklist = UnlockManager(context)
                        .collectUnlockItems(ContentType.CHECKLIST, gameId, completedChecklist.id)
                        .unlockedItems

                    val newItems = ArrayList<UnlockableItem<*>>()
                    for (item in itemsUnlockedByChecklist) {
                        // An item is skipped if it is itself one of the completed checklists or is
                        // already in pendingEvents; for example, a checklist unlocked by another
                        // checklist in this batch is not added twice.
                        if (!checklistsCompletedByQuiz.contains(item) && !result.pendingEvents.contains(item)) {
                            newItems.add(item)
                        }
                    }

                    result.pendingEvents.addAll(newItems)
                }

                // Answers are saved before recommendations are read, so the recommendations come
                // after this session's answers have been stored.
                ActivityRepository.saveUserAnswers(activity, quiz.id, userAnswers)
                val recommendations = ActivityRepository.getRecommendedItems(activity, quiz.id)

                RecommendationsFragment.sortItems(recommendations)
                DeterminedResults(quiz, result, recommendations, checklistsCompletedByQuiz)
            } else {
                // Keeps the quiz but returns empty changes and lists, so onLoadFinished still runs
                // and clears the loading state.
                DeterminedResults(quiz, PendingChanges(), ArrayList(), ArrayList())
            }
        }
    }

    /**
     * Result of DetermineResultsTask passed to onLoadFinished: unlockItems feed the awards badge
     * and broadcast, recommendedItems the recommendations badge, completedLinkedChecklists the
     * broadcast.
     */
    class DeterminedResults(
        val quiz: Quiz,
        val unlockItems: PendingChanges,
        val recommendedItems: List<ListItem>,
        val completedLinkedChecklists: List<Checklist>
    )

    companion object {
        /**
         * Stores input under "input", the key both onCreate and the loader read; building the
         * fragment any other way makes onCreate throw.
         */
        fun newInstance(input: QuizResultInput): ResultsFragment {
            val args = Bundle()
            args.putParcelable("input", input)
            val fragment = ResultsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
