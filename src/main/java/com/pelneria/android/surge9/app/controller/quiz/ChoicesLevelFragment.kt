/*
 * Runs a quiz or coaching session one question at a time, hosting a child question page and
 * driving a quiz-wide clock shown in the toolbar. Quiz progress lives in the shared ActivityStore.
 * onViewCreated starts or restores it, getNextQuestion picks the next question, and each submitted
 * answer passes through determineSubmitResult, which records the time, checks sudden death and the
 * end of the quiz, and prepares the next question. onNextPressed then either shows the next page
 * or calls gotoQuestionCompletedScreen. That method submits the answers on a background loader
 * and, on success, stores the result in the static pendingResult, then either navigates back or
 * broadcasts an action that the receiver registered in onStart turns into a result screen.
 * Quitting asks for confirmation first and, outside coaching sessions, submits the answers as
 * aborted before leaving; a timeout from the clock ends the run through performTimeout.
 */
package com.pelneria.android.surge9.app.controller.quiz

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.activity.BaseModalDialogFragment
import app.progress.ConfirmDialog as MessageDialogFragment
import app.coaching.quiz.ui.QuizResultInput.QuizResultStatus
import com.pelneria.android.surge9.content.constant.CoachingSessionStatus
import com.pelneria.android.surge9.content.constant.QuestionState
import com.pelneria.android.surge9.content.model.FileInfo
import com.pelneria.android.surge9.content.model.TeamMember
import com.pelneria.android.surge9.content.model.entity.QuizResult
import app.cache.service.PMTrackUtils as ProgressTracker
import com.pelneria.android.surge9.core.ui.QuizHost
import com.pelneria.android.surge9.data.quiz.ActivityStore
import com.pelneria.android.surge9.data.quiz.QuestionStore
import com.pelneria.android.surge9.data.service.ChecklistService
import com.pelneria.android.surge9.data.service.UnlockService
import com.pelneria.android.surge9.data.service.result.QuizResultService
import com.pelneria.android.surge9.data.session.ProgressUploader
import com.pelneria.android.surge9.data.session.SessionManager
import com.pelneria.android.surge9.databinding.FragmentQuizChoicesLevelBinding
import com.pelneria.android.surge9.script.data.constant.ActivityType
import app.course.model.ContentType
import app.course.model.UnlockableItem
import app.quiz.model.QuizQuestion as Question
import app.coaching.quiz.ui.CurrentState
import app.coaching.quiz.ui.QuizQuestionFragment as QuestionAnswerFragment
import app.quiz.model.Quiz
import com.drarerio.android.content.BaseAsyncTaskLoader
import com.drarerio.android.content.BaseLoaderCallbacks
import com.drarerio.android.util.OnDoneListener
import com.swissvbs.asco.reinforce.R
import java.lang.ref.WeakReference

/**
 * Receives the child question page's submit and next events through QuestionAnswerCallbacks, so
 * the page itself never moves the run forward.
 */
class ChoicesLevelFragment : BaseParentQuizFragment(), QuestionAnswerFragment.QuestionAnswerCallbacks {
    /**
     * Set from the "quiz" argument in onViewCreated; any method that reads it before then throws
     * because it is lateinit.
     */
    private lateinit var quiz: Quiz
    /**
     * The question that the next page will show; when ActivityStore has none to give it stays null
     * and updateCurrentQuestion does nothing.
     */
    internal var currentQuestion: Question? = null
    private var stopWatch: StopWatch? = null
    /**
     * Seconds shown in the title: the remaining seconds when the quiz has a time limit, otherwise
     * the elapsed seconds. Each tick copies it into ActivityStore.quizElapsedTimeSec.
     */
    private var timer: Int = 0
    /**
     * Value of timer when the current question was shown; stopTimeBeforeAction subtracts it from
     * the current timer to get the seconds spent on one question.
     */
    private var questionStartTimeSec: Int = 0
    /**
     * Honoured only by the first getNextQuestion call, which clears it afterwards.
     */
    private var firstQuestionId: Long? = null
    private var showResultsFragmentReceiver: ShowResultsFragmentReceiver? = null
    private var learnerMember: TeamMember? = null
    private var learnerName = ""
    private var coachingSessionStatus: CoachingSessionStatus? = null
    /**
     * Set by forceBack; once true, onBackPress lets the back press through instead of asking for
     * confirmation again.
     */
    private var confirmBack = false
    /**
     * Holds the shown question's index and the failedOnSuddenDeath, failedOnTimeout and
     * completeAllAnswers flags; it is parcelled into the loader bundles, so the submission sees
     * the flags as they were at submit time.
     */
    private val state = CurrentState()

    override fun onUpClick(): Boolean {
        return onBackPress()
    }

    /**
     * Checks in order: a child back stack entry is popped first, then the quit confirmation is
     * shown, and only after forceBack has set confirmBack does it return false to let the host
     * handle back.
     */
    override fun onBackPress(): Boolean {
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            return true
        }

        if (!confirmBack) {
            showDismissConfirmationDialog { forceBack() }
            return true
        }

        return false
    }

    /**
     * Registered only between onStart and onStop, so a broadcast sent while the fragment is
     * stopped is missed; onStart therefore also checks pendingResult directly.
     */
    private inner class ShowResultsFragmentReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null && showResultsAction == intent.action) {
                showResultsIfPending()
            }
        }

        /**
         * Replaces the current top fragment with a QuizResultFragment built from the static
         * pendingResult, then clears it so that each result is shown only once.
         */
        fun showResultsIfPending() {
            if (ChoicesLevelFragment.pendingResult != null) {
                val resultFragment = QuizResultFragment.newInstance(ChoicesLevelFragment.pendingResult!!)
                popFragment()
                pushFragment(resultFragment, "result")
                setContentShown(true)
                ChoicesLevelFragment.pendingResult = null
            }
        }
    }

    /**
     * Runs (question count − recorded answers) times, for example 6 times for 10 questions with 4
     * answers. Each pass asks ActivityStore for the next unanswered question with no starting id
     * and marks it ForceQuit.
     */
    private fun markIncompleteForRemaining() {
        val questionCount = ActivityStore.getQuestionCount()
        if (ActivityStore.userAnswers.size < questionCount) {
            for (i in ActivityStore.userAnswers.size until questionCount) {
                val question = ActivityStore.getNextUnansweredQuestion(null)
                if (question != null) {
                    ActivityStore.setState(question, QuestionState.ForceQuit)
                }
            }
        }
    }

    /**
     * Saves timer into ActivityStore, stops the clock and returns the seconds since the question
     * started. Counting up from 20 to 45 gives 25; counting down, with the question started at 280
     * and now at 250, it gives −30, which callers negate to 30.
     */
    private fun stopTimeBeforeAction(): Int {
        ActivityStore.quizElapsedTimeSec = timer
        stopWatch?.stop()
        return ActivityStore.quizElapsedTimeSec - questionStartTimeSec
    }

    /**
     * Builds the base title from the quiz type and, when the quiz shows a timer, appends the timer
     * as zero-padded minutes and seconds; for example, 125 seconds becomes " (02:05)".
     */
    private fun updateTitle() {
        val toolbar = toolbar

        if (toolbar != null) {
            var title = if (quiz.type == ActivityType.CoachingSession) {
                context?.let { QuizUtils.getString(it, R.string.coaching_session).toString() } ?: ""
            } else {
                context?.let { QuizUtils.getString(it, R.string.question).toString() } ?: ""
            }

            if (ActivityStore.getCurrentQuiz().isShowTimer) {
                var minutes = timer/60
                val minutesString = if (minutes < 10) "0$minutes" else minutes.toString()
                var seconds = timer%60
                val secondsString = if (seconds < 10) "0$seconds" else seconds.toString()
                title += " ($minutesString:$secondsString" + ")"
            }

            toolbar.title = title
        }
    }

    /**
     * Swaps between the content container and the progress container; the toolbar is disabled when
     * content is hidden, and this method does not re-enable it.
     */
    private fun setContentShown(isShown: Boolean) {
        view?.findViewById<View>(R.id.contentContainer)?.visibility = if (isShown) View.VISIBLE else View.GONE
        view?.findViewById<View>(R.id.progressContainer)?.visibility = if (isShown) View.GONE else View.VISIBLE

        if (!isShown) {
            toolbar?.isEnabled = false
        }
    }

    /**
     * In a completed quiz (review) it takes the question at the current answered index; otherwise
     * it takes the next unanswered question, starting from firstQuestionId if one is set, and
     * marks it InProgress. A null result shows the common error message.
     */
    private fun getNextQuestion() {
        currentQuestion = when {
            ActivityStore.isCompleted() -> {
                ActivityStore.getQuestionAt(state.currentAnsweredQuestionIndex)
            }
            else -> {
                val next = ActivityStore.getNextUnansweredQuestion(firstQuestionId)
                if (next != null) {
                    ActivityStore.setState(next, QuestionState.InProgress)
                }
                next
            }
        }

        if (currentQuestion == null) {
            view?.let { QuizUtils.showMessage(it, getText(R.string.message_common_error)) }
        }
        // Cleared so that later calls continue from the unanswered questions rather than jumping
        // back to the start question.
        firstQuestionId = null
    }

    /**
     * Returns early without a view or a question. With no coaching status it builds a normal page
     * numbered by ActivityStore.nextQuestionNumber. A Submitted coaching session gets a review
     * page numbered by index + 1, with the saved answer and learner name. Any other status returns
     * without changing the page.
     */
    private fun updateCurrentQuestion(animate: Boolean) {
        if (view == null || currentQuestion == null) {
            return
        }

        val quiz = ActivityStore.getCurrentQuiz()
        val questionCount = QuestionStore.countQuestions(quiz)

        // The index must lie inside the quiz's question count, so an index past the last question
        // shows nothing.
        if (questionCount > 0 && state.currentAnsweredQuestionIndex < questionCount) {
            val fragment: Fragment = when (coachingSessionStatus) {
                null -> {
                    val bundle = Bundle()
                    bundle.putParcelable("quiz", quiz)
                    bundle.putParcelable("question", currentQuestion!!)
                    bundle.putInt("questionNumber", ActivityStore.nextQuestionNumber)
                    bundle.putInt("questionCount", questionCount)
                    bundle.putBoolean("progressBarAnimate", true)
                    val questionFragment = QuestionAnswerFragment()
                    questionFragment.arguments = bundle
                    questionFragment
                }
                CoachingSessionStatus.Submitted -> {
                    // A submitted coaching session is shown as a review of the saved answer
                    val bundle = Bundle()
                    bundle.putParcelable("quiz", quiz)
                    bundle.putParcelable("question", currentQuestion!!)
                    bundle.putInt("questionNumber", state.currentAnsweredQuestionIndex + 1)
                    bundle.putInt("questionCount", questionCount)
                    bundle.putBoolean("progressBarAnimate", true)
                    // Requires a saved answer at the current index; the !! throws if there is
                    // none.
                    val reviewAnswer = ActivityStore.getAnswerAt(state.currentAnsweredQuestionIndex)!!
                    bundle.putBoolean("feedback", true)
                    bundle.putParcelable("reviewAnswer", reviewAnswer)
                    bundle.putString("learnerName", learnerName)
                    val questionFragment = QuestionAnswerFragment()
                    questionFragment.arguments = bundle
                    questionFragment
                }
                else -> return
            }

            // Replaces whatever page is in the content container; the slide animation is used only
            // when moving on from a previous question, not for the first page.
            val ft = childFragmentManager.beginTransaction()
            if (animate) {
                ft.setCustomAnimations(R.anim.question_next_enter, R.anim.question_next_exit)
            }
            ft.replace(R.id.contentContainer, fragment, null)
            ft.commit()
        }
    }

    /**
     * Stops the ticks when the view goes away, so the tick listener no longer updates the toolbar
     * title.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        stopWatch?.cancelTick()
    }

    /**
     * Registers the receiver first and then checks pendingResult, so a result stored while the
     * fragment was stopped is still shown.
     */
    override fun onStart() {
        super.onStart()
        (activity as? QuizHost)?.onQuizStarted()
        showResultsFragmentReceiver = ShowResultsFragmentReceiver()
        LocalBroadcastManager.getInstance(context!!)
            .registerReceiver(showResultsFragmentReceiver!!, IntentFilter(showResultsAction))
        showResultsFragmentReceiver!!.showResultsIfPending()
    }

    /**
     * Unregisters before super.onStop; both calls use !!, so this expects onStart to have run and
     * a context to be attached.
     */
    override fun onStop() {
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(showResultsFragmentReceiver!!)
        showResultsFragmentReceiver = null
        super.onStop()
    }

    /**
     * The clock is resumed here and stopped in onPause, so time spent paused is not counted
     * against the quiz.
     */
    override fun onResume() {
        super.onResume()
        stopWatch?.resume()
    }

    override fun onPause() {
        stopWatch?.stop()
        super.onPause()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<FragmentQuizChoicesLevelBinding>(
            inflater, R.layout.fragment_quiz_choices_level,
            container, false
        )
        return binding.root
    }

    /**
     * Quiz progress is kept in ActivityStore, so saving its state is enough; onViewCreated calls
     * restoreState when savedInstanceState is non-null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        ActivityStore.saveState(outState)
    }

    /**
     * Returns before super.onViewCreated if the quiz argument or the session is missing. A
     * coaching session with a learner starts as NotSubmitted and takes its status from a stored
     * result if there is one; that result's answers and user also seed a fresh startQuiz.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        quiz = arguments?.getParcelable("quiz") ?: return
        learnerMember = arguments?.getParcelable("learnerMember")
        val session = QuizUtils.getSession(context) ?: return
        super.onViewCreated(view, savedInstanceState)

        var quizResult: QuizResult? = null
        if (quiz.type == ActivityType.CoachingSession && learnerMember != null) {
            learnerName = learnerMember!!.name ?: ""
            coachingSessionStatus = CoachingSessionStatus.NotSubmitted
            quizResult = QuizResultService(context!!).findResult(session.showcaseId, quiz.id, learnerMember!!.userId)
            if (quizResult != null) {
                coachingSessionStatus = quizResult.coachingSessionStatus
            }
        }

        if (savedInstanceState == null) {
            ActivityStore.startQuiz(context!!, quiz, quizResult?.getAnswers(), quizResult?.userId)
        } else {
            ActivityStore.restoreState(context!!, quiz, savedInstanceState)
        }

        val toolbar = toolbar
        if (toolbar != null) {
            toolbar.navigationIcon = QuizUtils.createUpIcon(toolbar)
        }
        if (toolbar != null) {
            toolbar.title = if (quiz.type == ActivityType.CoachingSession) {
                context?.let { QuizUtils.getString(it, R.string.coaching_session) }
            } else {
                context?.let { QuizUtils.getString(it, R.string.question) }
            }
        }

        // Checked with containsKey because getLong would return 0 for a missing key, which would
        // look like a real question id.
        firstQuestionId = if (arguments?.containsKey("firstQuestionId") == true) {
            arguments?.getLong("firstQuestionId")
        } else {
            null
        }

        // A time-limited quiz starts its timer at the limit and counts down; any other quiz starts
        // at 0 and counts up. questionStartTimeSec starts at the same value, so the first
        // question's time is measured from the start of the quiz.
        val currentQuiz = ActivityStore.getCurrentQuiz()
        stopWatch = StopWatch()
        if (currentQuiz.hasTimeLimit()) {
            timer = currentQuiz.timeLimitSeconds!!
            ActivityStore.quizElapsedTimeSec = timer
        } else {
            timer = 0
        }
        questionStartTimeSec = timer
        // The page index is reset to 0 on every view creation, including after a restore, before
        // the first question is picked and shown without animation.
        state.currentAnsweredQuestionIndex = 0
        getNextQuestion()
        updateCurrentQuestion(false)

        // Counts down for time-limited quizzes, up otherwise
        stopWatch?.setOnTickListener(1000L) { _, elapsedMillis ->
            val elapsedSec = (elapsedMillis / 1000).toInt()
            // The quiz is read again on each tick. With a 60-second limit, 61 500 elapsed ms gives
            // 61 s and a timer of −1, which is clamped to 0 and triggers performTimeout; so the
            // timeout fires one tick after the display reaches 00:00.
            val tickQuiz = ActivityStore.getCurrentQuiz()
            if (tickQuiz.hasTimeLimit()) {
                timer = tickQuiz.timeLimitSeconds!! - elapsedSec
                if (timer < 0) {
                    timer = 0
                    performTimeout()
                }
            } else {
                timer = elapsedSec
            }
            updateTitle()
            // Keeps ActivityStore's elapsed value in step with the display, because the submission
            // bundles and result status read it from there.
            ActivityStore.quizElapsedTimeSec = timer
        }
        updateTitle()
        stopWatch?.start()
    }

    /**
     * Called only from a time-limited tick, so the question time is always negated here to give a
     * positive value. It sets both failedOnTimeout and completeAllAnswers and stores the current
     * answer as ForceQuit with its time. It then marks the remaining questions and shows a dialog
     * whose OK button finishes with CompletedTimeLimit.
     */
    private fun performTimeout() {
        var time = stopTimeBeforeAction()
        if (ActivityStore.getCurrentQuiz().hasTimeLimit()) {
            time *= -1
        }
        stopWatch?.cancelTick()
        state.failedOnTimeout = true
        state.completeAllAnswers = true

        val context = context!!
        // nextQuestionNumber is 1-based, so the current question's answer entry is at one less;
        // this assumes that entry exists.
        val answer = ActivityStore.userAnswers[ActivityStore.nextQuestionNumber - 1]
        answer.timeSpent = time
        answer.state = QuestionState.ForceQuit
        QuestionStore.saveProgress(context, ActivityStore.quiz)
        val question = QuestionStore.findQuestion(ActivityStore.quiz.id, answer.questionId)
        if (question != null) {
            ActivityStore.saveAnswer(ActivityStore.quiz, question, answer)
        }
        markIncompleteForRemaining()

        val dialogBuilder = MessageDialogFragment.Builder(context)
        dialogBuilder.setMessage(R.string.session_timeout)
        dialogBuilder.setPositiveButton(R.string.ok, object : BaseModalDialogFragment.OnClickListener {
            override fun onClick(dialogFragment: BaseModalDialogFragment, whichButton: Int) {
                gotoQuestionCompletedScreen(QuizResultStatus.CompletedTimeLimit, ActivityStore.quizElapsedTimeSec)
            }
        }).show(fragmentManager!!)
    }

    /**
     * Coaching answers are never scored as correct, so the shared path receives false;
     * ActivityStore.submitCoachingSessionAnswer stores the response with the measured time.
     */
    override fun onSubmitCoachingSessionAnswer(
        currentQuestionNumber: Int,
        response: String?,
        fileResponse: FileInfo?,
        isAudio: Boolean?,
        review: String?
    ) {
        determineSubmitResult(currentQuestionNumber, false) { time ->
            ActivityStore.submitCoachingSessionAnswer(context!!, currentQuestionNumber, response, fileResponse, isAudio, review, time)
        }
    }

    /**
     * determineSubmitResult has already picked the next question and stopped the clock, so this
     * method resumes the clock and either shows that question or ends the run. The end status is
     * chosen in order: sudden death, then time limit, then a shown timer, then plain Completed;
     * for example, a timed quiz whose last answer is in reports CompletedTimeLimit with the
     * elapsed seconds.
     */
    override fun onNextPressed(currentQuestionNumber: Int) {
        stopWatch?.resume()
        if (!state.failedOnSuddenDeath && !state.completeAllAnswers) {
            state.currentAnsweredQuestionIndex++
            questionStartTimeSec = timer
            updateCurrentQuestion(true)
        } else {
            val currentQuiz = ActivityStore.getCurrentQuiz()
            if (state.failedOnSuddenDeath) {
                gotoQuestionCompletedScreen(QuizResultStatus.FailedSuddenDeath, null)
            } else if (currentQuiz.hasTimeLimit()) {
                gotoQuestionCompletedScreen(QuizResultStatus.CompletedTimeLimit, ActivityStore.quizElapsedTimeSec)
            } else if (currentQuiz.isShowTimer) {
                gotoQuestionCompletedScreen(QuizResultStatus.CompletedShowTimer, ActivityStore.quizElapsedTimeSec)
            } else {
                gotoQuestionCompletedScreen(QuizResultStatus.Completed, null)
            }
        }
    }

    /** A question page's answer: [saveAnswer] stores it with the seconds spent, then the run moves on. */
    fun submitAnswerWithCallback(currentQuestionNumber: Int, isCorrect: Boolean, saveAnswer: (Int) -> Unit) =
        determineSubmitResult(currentQuestionNumber, isCorrect, saveAnswer)

    /**
     * Adapts a fixed correctness value to the general form, whose callback also receives the
     * correctness.
     */
    private fun determineSubmitResult(currentQuestionNumber: Int, isCorrect: Boolean, answerQuestionPerType: (Int) -> Unit) {
        determineSubmitResult(currentQuestionNumber, { isCorrect }) { _, time -> answerQuestionPerType(time) }
    }

    /**
     * Stops the clock and computes the time before the answer is saved, so the stored time covers
     * only the answering. Correctness is evaluated once and passed to the save callback. A wrong
     * answer in a sudden-death quiz sets the flag, which is never cleared here. Answering question
     * 5 of 5 sets completeAllAnswers; any other case prepares the next question.
     */
    private fun determineSubmitResult(
        currentQuestionNumber: Int,
        isCorrect: () -> Boolean,
        answerQuestionPerType: (Boolean, Int) -> Unit
    ) {
        // A countdown timer makes the spent time negative
        val time = stopTimeBeforeAction() * if (ActivityStore.getCurrentQuiz().hasTimeLimit()) -1 else 1
        val correct = isCorrect()
        answerQuestionPerType(correct, time)

        val currentQuiz = ActivityStore.getCurrentQuiz()
        if (!correct && currentQuiz.isSuddenDeath()!!) {
            state.failedOnSuddenDeath = true
        }

        // A sudden-death failure marks all remaining questions ForceQuit and stops ticking, so
        // onNextPressed goes straight to the result.
        if (state.failedOnSuddenDeath) {
            markIncompleteForRemaining()
            stopWatch?.cancelTick()
        } else if (currentQuestionNumber >= ActivityStore.getQuestionCount()) {
            state.completeAllAnswers = true
            stopWatch?.cancelTick()
        } else {
            getNextQuestion()
        }
    }

    /**
     * Hides the content and starts loader 1, which submits the answers in the background. On error
     * it shows a toast and shows the content again. On success it stores the result in
     * pendingResult and picks the next step by quiz type: a coaching session goes back, a survey
     * records completion and unlocks and then goes back, and other quizzes either go back or
     * broadcast showResultsAction.
     */
    internal fun gotoQuestionCompletedScreen(status: QuizResultStatus, time: Int? = null) {
        setContentShown(false)
        LoaderManager.getInstance(this).initLoader(
            1,
            SubmitUserAnswersAndGoToNextScreenTask.createBundle(showcaseId, state, status, time, ActivityStore.quizElapsedTimeSec),
            object : StatelessLoaderCallbacks<QuizResultInput>() {
                override fun onLoadError(loader: Loader<QuizResultInput>, exception: Exception?) {
                    Toast.makeText(context, R.string.message_common_error, Toast.LENGTH_SHORT).show()
                    setContentShown(true)
                }

                override fun onLoadSuccess(loader: Loader<QuizResultInput>, data: QuizResultInput?) {
                    // Stored in the companion so that it outlives this fragment; the receiver
                    // consumes it and clears it.
                    pendingResult = data
                    if (quiz.type == ActivityType.CoachingSession) {
                        forceBack()
                    } else if (quiz.type == ActivityType.Survey) {
                        // Progress tracking, the journey step and unlocks are applied only the
                        // first time a survey is completed; a repeated survey just goes back.
                        if (!quiz.isCompleted) {
                            quiz.completed = true
                            ProgressTracker.completeEntity(context!!, showcaseId, quiz.id, quiz.unlockableType)
                            ChecklistService(context!!).findNewlyUnlockedChecklists(quiz.id)
                            val session = QuizUtils.getSession(context)
                            if (session != null) {
                                val associatedJourneyStepId = session.journey.findStepIdForActivity(quiz.id)
                                if (associatedJourneyStepId != null) {
                                    ProgressTracker.completedJourneyStep(context!!, showcaseId, associatedJourneyStepId)
                                }
                            }

                            // The broadcast list is built in order: the survey, its newly unlocked
                            // checklists, the pending items and the unlocked items, including
                            // items collected from each checklist.
                            val unlockedItems = ArrayList<Any>()
                            val unlockResult = UnlockService(context!!).unlockForActivity(showcaseId, quiz, ActivityStore.score, null)
                            val checklists = ChecklistService(context!!).findNewlyUnlockedChecklists(quiz.id)
                            for (checklist in checklists) {
                                val checklistItems = UnlockService(context!!)
                                    .collectUnlockItems(ContentType.CHECKLIST, showcaseId, checklist.id)
                                    .unlockedItems
                                // Skip items that are already listed
                                unlockResult.unlockedItems.addAll(checklistItems.filter {
                                    !checklists.contains(it) && !unlockResult.unlockedItems.contains(it)
                                })
                            }
                            unlockedItems.add(quiz)
                            unlockedItems.addAll(checklists)
                            unlockedItems.addAll(unlockResult.pendingItems)
                            unlockedItems.addAll(unlockResult.unlockedItems)
                            if (unlockedItems.isNotEmpty()) {
                                LocalBroadcastManager.getInstance(context!!)
                                    .sendBroadcast(UnlockedItemsFragment.createIntent(unlockedItems))
                            }
                        }
                        forceBack()
                    } else {
                        // When the fragment has no arguments, the results are shown; only an
                        // explicit shouldDisplayResults of false skips them.
                        val args = arguments
                        if (args != null && !args.getBoolean("shouldDisplayResults")) {
                            forceBack()
                        } else {
                            LocalBroadcastManager.getInstance(context!!).sendBroadcast(Intent(showResultsAction))
                        }
                    }
                }

                // The bundle always comes from the initLoader call above, so args is expected to
                // be non-null.
                override fun onCreateLoader(id: Int, args: Bundle?): Loader<QuizResultInput> {
                    return SubmitUserAnswersAndGoToNextScreenTask(activity!!, args!!)
                }
            })
    }

    /**
     * confirmBack is set before navigating so that the back handling triggered by navigateBack
     * passes through onBackPress without showing the dialog again.
     */
    private fun forceBack() {
        confirmBack = true
        navigateBack()
    }

    /**
     * Looks up a dialog tagged "confirmQuitDialog" in the child fragment manager and dismisses it
     * if it is found.
     */
    private fun dismissDismissConfirmationDialog() {
        val dialog = childFragmentManager.findFragmentByTag("confirmQuitDialog") as? DialogFragment
        dialog?.dismiss()
    }

    /**
     * Non-coaching quizzes use message_b009. Coaching sessions that are not yet submitted, or have
     * no status, use the coaching quit prompt. A Submitted session uses that prompt only while
     * SessionManager reports an active session; any other status uses message_b009. Quit runs
     * onQuitFunction through OnConfirmQuitListener, and Cancel only closes the dialog.
     */
    fun showDismissConfirmationDialog(onQuitFunction: () -> Unit) {
        val messageId: Int
        if (quiz.type == ActivityType.CoachingSession) {
            val status = coachingSessionStatus
            messageId = if (status != null && status != CoachingSessionStatus.NotSubmitted) {
                if (status != CoachingSessionStatus.Submitted) {
                    R.string.message_b009
                } else if (!SessionManager(context!!).hasActiveSession()) {
                    R.string.message_b009
                } else {
                    R.string.coaching_session_quit_confirm
                }
            } else {
                R.string.coaching_session_quit_confirm
            }
        } else {
            messageId = R.string.message_b009
        }

        dismissDismissConfirmationDialog()

        val dialogBuilder = MessageDialogFragment.Builder(context!!)
        dialogBuilder.setTitle(QuizUtils.getString(context!!, R.string.message_b009_title), false)
        dialogBuilder.setNeutralButton(R.string.quit, OnConfirmQuitListener(OnDoneListener<Void> { onQuitFunction() }))
        dialogBuilder.setNegativeButton(R.string.cancel, null)
        dialogBuilder.setMessageText(QuizUtils.getString(context!!, messageId), false)
        dialogBuilder.build().show(fragmentManager!!, "confirmQuitDialog")
    }

    override fun shouldAlwaysDisplayUpIcon(): Boolean {
        return true
    }

    override fun onPreviousPressed(currentQuestionNumber: Int) {}

    override fun onDonePressed() {}

    override fun onTouchOutside(): Boolean {
        return false
    }

    /**
     * On Quit it stops the ticks. A coaching session calls the quit function directly. Any other
     * quiz hides the content and submits the answers as aborted on loader 2, then calls the quit
     * function after both success and failure, so a failed submission does not keep the user in
     * the quiz.
     */
    private inner class OnConfirmQuitListener(
        private val customOnQuitListener: OnDoneListener<Void>?
    ) : BaseModalDialogFragment.OnClickListener {

        override fun onClick(dialogFragment: BaseModalDialogFragment, whichButton: Int) {
            stopWatch?.cancelTick()
            if (quiz.type == ActivityType.CoachingSession) {
                customOnQuitListener?.onDone(null)
            } else {
                setContentShown(false)
                LoaderManager.getInstance(this@ChoicesLevelFragment).initLoader(
                    2,
                    BaseSubmitUserAnswersTask.createBundle(showcaseId, state, ActivityStore.quizElapsedTimeSec),
                    LoaderCallbacks()
                )
            }
        }

        inner class LoaderCallbacks : StatelessLoaderCallbacks<Void>() {
            override fun onLoadError(loader: Loader<Void>, exception: Exception?) {
                Log.e(simpleName, "Cannot submit answers.", exception)
                Toast.makeText(context, R.string.message_common_error, Toast.LENGTH_SHORT).show()
                customOnQuitListener?.onDone(null)
            }

            override fun onLoadSuccess(loader: Loader<Void>, data: Void?) {
                customOnQuitListener?.onDone(null)
            }

            override fun onCreateLoader(id: Int, args: Bundle?): Loader<Void> {
                return SubmitUserAnswersTask(activity!!, args!!)
            }
        }
    }

    /**
     * Reads the showcase id, the parcelled state and the submit time from a bundle made by
     * createBundle; the activity is held through a WeakReference, so a submission started for an
     * activity that is gone does nothing.
     */
    private abstract class BaseSubmitUserAnswersTask<T>(activity: Activity, bundle: Bundle) :
        BaseAsyncTaskLoader<T>(activity) {
        private val weakActivity = WeakReference(activity)
        internal val showcaseId: Long = bundle.getLong("showcaseId")
        internal val state: CurrentState? = bundle.getParcelable("state")
        internal val submitTime: Int = bundle.getInt("submitTime")

        /**
         * A missing state counts as neither a sudden-death failure nor a timeout.
         */
        fun submitUserAnswers(isAborted: Boolean) {
            val activity = weakActivity.get() ?: return
            ActivityStore.submitUserAnswers(
                activity,
                isAborted,
                state?.failedOnSuddenDeath ?: false,
                state?.failedOnTimeout ?: false
            )
        }

        companion object {
            fun createBundle(showcaseId: Long, state: CurrentState, submitTime: Int): Bundle {
                val bundle = Bundle()
                bundle.putLong("showcaseId", showcaseId)
                bundle.putParcelable("state", state)
                bundle.putInt("submitTime", submitTime)
                return bundle
            }
        }
    }

    /**
     * Used by the quit path: the answers are submitted as aborted and no result is produced.
     */
    private class SubmitUserAnswersTask(activity: Activity, bundle: Bundle) :
        BaseSubmitUserAnswersTask<Void>(activity, bundle) {
        override fun loadInBackground(): Void? {
            submitUserAnswers(true)
            return null
        }
    }

    /**
     * displayTime is null unless the bundle has the key, which createBundle adds only for a
     * non-null time; the status must be present, or the cast fails.
     */
    private class SubmitUserAnswersAndGoToNextScreenTask(activity: Activity, bundle: Bundle) :
        BaseSubmitUserAnswersTask<QuizResultInput>(activity, bundle) {
        internal val quizResultStatus = bundle.getSerializable("quizResultStatus") as QuizResultStatus
        internal val displayTime: Int? =
            if (bundle.containsKey("displayTime")) bundle.getInt("displayTime") else null

        /**
         * Saves progress, then counts only the answers whose question is answerable. For example,
         * 5 answers with one unanswerable question and 3 correct answers give scoredCount 4 and
         * correctCount 3. Any exception from submitting or uploading, including a lost user
         * session, is stored in loadException and null is returned.
         */
        override fun loadInBackground(): QuizResultInput? {
            val quiz = ActivityStore.getCurrentQuiz()
            QuestionStore.saveProgress(context, quiz)

            var correctCount = 0
            var scoredCount = 0
            for (answer in ActivityStore.userAnswers) {
                val question = QuestionStore.findQuestion(quiz.id, answer.questionId)
                if (question != null && question.isAnswerable) {
                    scoredCount++
                    if (answer.correct == true) {
                        correctCount++
                    }
                }
            }

            try {
                submitUserAnswers(false)
                val user = SessionManager.instance.currentUser ?: throw Exception("User session was lost")
                ProgressUploader.uploadQuizProgress(context, user.id, showcaseId, ActivityStore.getCurrentQuiz().id)
            } catch (e: Exception) {
                loadException = e
                return null
            }

            // Combines the stored answers and states, the quiz's passing grade and attempt limit,
            // the counts above, the score, the attempt count from QuizResultService and the
            // competency and leaderboard data into the result screen's input.
            return QuizResultInput(
                ActivityStore.getCurrentQuiz(),
                ActivityStore.userAnswers,
                ActivityStore.getInteractiveStates(),
                ActivityStore.getInitScripts(),
                quizResultStatus,
                displayTime,
                ActivityStore.getCurrentQuiz().passingGrade,
                ActivityStore.getCurrentQuiz().maxAttempts,
                correctCount,
                scoredCount,
                ActivityStore.score,
                QuizResultService(context).getAttemptCount(showcaseId, quiz.id),
                app.actions.QuizAnswerStore.masteredCompetencies,
                app.actions.QuizAnswerStore.getUnlockedLeaderboardMilestones()
            )
        }

        companion object {
            fun createBundle(
                showcaseId: Long,
                state: CurrentState,
                quizResultStatus: QuizResultStatus,
                displayTime: Int?,
                submitTime: Int
            ): Bundle {
                val bundle = BaseSubmitUserAnswersTask.createBundle(showcaseId, state, submitTime)
                bundle.putSerializable("quizResultStatus", quizResultStatus)
                if (displayTime != null) {
                    bundle.putInt("displayTime", displayTime)
                }
                return bundle
            }
        }
    }

    /**
     * Keeps no loader data: reset does nothing, and each finished loader is destroyed before the
     * success or error callbacks run.
     */
    private abstract inner class StatelessLoaderCallbacks<T> : BaseLoaderCallbacks<T>() {
        override fun onLoaderReset(loader: Loader<T>) {}

        override fun onLoadFinished(loader: Loader<T>, data: T) {
            // Drop the loader so a later start runs it again
            LoaderManager.getInstance(this@ChoicesLevelFragment).destroyLoader(loader.id)
            super.onLoadFinished(loader, data)
        }
    }

    companion object {
        /**
         * Used as the log tag when an aborted submission fails.
         */
        private val simpleName = ChoicesLevelFragment::class.java.simpleName

        /**
         * Shared by every instance; it is set when a submission succeeds and cleared by
         * showResultsIfPending or by newInstance.
         */
        private var pendingResult: QuizResultInput? = null

        /**
         * Local broadcast action that the receiver listens for; it is built from the class name.
         */
        private val showResultsAction = ChoicesLevelFragment::class.java.name + ".ACTION_SHOW_RESULTS"

        /**
         * Clears any pendingResult left from an earlier run so the new fragment does not show it.
         * firstQuestionId and learnerMember are stored only when non-null, and showResults becomes
         * shouldDisplayResults, which defaults to true.
         */
        fun newInstance(quiz: Quiz, firstQuestionId: Long? = null, learnerMember: TeamMember? = null, showResults: Boolean = true): ChoicesLevelFragment {
            pendingResult = null
            val args = Bundle()
            args.putParcelable("quiz", quiz)
            if (firstQuestionId != null) {
                args.putLong("firstQuestionId", firstQuestionId)
            }
            if (learnerMember != null) {
                args.putParcelable("learnerMember", learnerMember)
            }
            args.putBoolean("shouldDisplayResults", showResults)
            val fragment = ChoicesLevelFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
