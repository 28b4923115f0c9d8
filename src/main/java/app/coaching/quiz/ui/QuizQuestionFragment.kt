/*
 * onViewCreated reads the quiz, question, position and optional review answer from the arguments.
 * It then sets the page up for a review, a choice question, a typed or interactive answer, or a
 * reflection response. Answer methods work out correctness and ask a ChoicesLevelFragment parent
 * to submit it; the parent calls back with the time spent, and the save writes to QuizAnswerStore.
 * Feedback is shown afterwards. Reflection responses keep a recorded or picked file in localFile,
 * filled by onActivityResult after the permission and capture steps, and pass text, file and audio
 * flag to the parent. The companion holds capture launchers and helpers that listener classes call
 * with the fragment.
 */
package app.coaching.quiz.ui

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.actions.QuizAnswerStore
import app.actions.ShowcaseStore
import app.gesture.ScriptPageView
import app.quiz.model.Location2
import app.quiz.model.Quiz
import app.quiz.model.QuizAnswer2
import app.quiz.model.QuizQuestion
import app.share.ShareUtils
import com.pelneria.android.surge9.app.controller.quiz.ChoicesLevelFragment
import com.pelneria.android.surge9.app.controller.video.VideoRecordActivity
import com.pelneria.android.surge9.content.model.CoachSelection
import com.pelneria.android.surge9.content.model.FileInfo
import com.pelneria.android.surge9.content.model.QuizAnswer
import com.pelneria.android.surge9.script.data.constant.AnswerFeedbackType
import com.pelneria.android.surge9.script.data.constant.CoachingSessionFormResponseType
import com.pelneria.android.surge9.script.data.constant.QuizQuestionType
import com.pelneria.android.surge9.script.data.model.Resource
import com.pelneria.android.surge9.script.data.model.Script
import com.pelneria.android.surge9.script.widget.ScalablePlayView
import com.swissvbs.asco.reinforce.R
import java.io.File

/**
 * One question of a run, as a page of the quiz screen (its parent): multiple choice (one or
 * several answers), open ended, learner scored, interactive page, and reflection or coaching
 * session (text and/or a recorded video or audio). Answers go to the parent, which stores them
 * with the time spent and moves on; with "feedback" set the page shows a saved answer instead.
 */
class QuizQuestionFragment : Fragment() {

    /** Moving through the questions. */
    interface QuestionAnswerNavigationCallbacks {
        /**
         * The number is the page's position as shown in the progress text; the store is read at
         * that number minus one, so it is treated as 1-based.
         */
        fun onNextPressed(currentQuestionNumber: Int)
        fun onPreviousPressed(currentQuestionNumber: Int)
        fun onDonePressed()
    }

    /** Moving through the questions, and the answer of a coaching session. */
    interface QuestionAnswerCallbacks : QuestionAnswerNavigationCallbacks {
        /**
         * isAudio says whether fileResponse is an audio recording; review carries the coach's text
         * when the page shows a submitted answer.
         */
        fun onSubmitCoachingSessionAnswer(
            currentQuestionNumber: Int, response: String?, fileResponse: FileInfo?, isAudio: Boolean?, review: String?
        )
    }

    /** The answer shown for review (a learner's submitted coaching session). */
    inner class SavedResponse {
        /**
         * All three read reviewAnswer, so they return null when the page is not in review; the
         * audio flag is held in the answer's changedByUser.
         */
        fun getResponseText(): String? = reviewAnswer?.text
        fun getResponseFile(): FileInfo? = reviewAnswer?.file
        fun getResponseIsAudio(): Boolean? = reviewAnswer?.changedByUser
    }

    /**
     * Set from the arguments in onViewCreated; reading it earlier throws.
     */
    lateinit var question: QuizQuestion
    private lateinit var quiz: Quiz
    var currentQuestionNumber = 0
    /**
     * Non-null only when the "feedback" argument is true; its presence switches the page into
     * review mode.
     */
    private var reviewAnswer: QuizAnswer? = null
    val savedResponse = SavedResponse()

    /**
     * The file and audio flag of the response being submitted; resetReflectionState clears both.
     */
    var reflectionFileResponse: FileInfo? = null
    var reflectionResponseIsAudio: Boolean? = null
    /**
     * Text typed next to a file, kept until the upload callback submits it.
     */
    var pendingTextResponse: String? = null
    /** A recorded or picked file not sent yet. */
    private var localFile: FileInfo? = null

    /**
     * Released in onDestroyView, so no player outlives the page's views.
     */
    var feedbackAudioPlayer: MediaPlayer? = null
    var coachSelections: List<CoachSelection>? = null

    lateinit var feedbackView: ScriptPageView
    var interactiveInputView: ScalablePlayView? = null
    var interactiveAnswerCorrect = false
    var dragDropState: ArrayList<Location2>? = null
    var feedbackScript: Script? = null

    /**
     * Null when the parent does not implement the callbacks; navigation and coaching submissions
     * are then not delivered.
     */
    private val callbacks get() = parentFragment as? QuestionAnswerCallbacks

    /** A view of the page, for the zoom helper that keeps the resource button on the image. */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_quiz_question_answer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // Quiz and question are required arguments; the !! throws if either is missing.
        quiz = args.getParcelable("quiz")!!
        question = args.getParcelable("question")!!
        currentQuestionNumber = args.getInt("questionNumber")
        // A "reviewAnswer" argument is ignored unless "feedback" is true.
        reviewAnswer = if (args.getBoolean("feedback")) args.getParcelable("reviewAnswer") else null
        // Built apart from the layout for feedback scripts; it is not added to the page here.
        feedbackView = ScriptPageView(requireContext())
        interactiveInputView = view.findViewById(R.id.interactive_input)

        // questionNumber and questionCount fill the format, for example 3 and 10 for the third of
        // ten questions.
        view.findViewById<TextView>(R.id.progressText).text =
            getString(R.string.progress_text_with_total_format_of, currentQuestionNumber, args.getInt("questionCount"))
        view.findViewById<TextView>(R.id.quiz_body).text = question.getQuestion()
        view.findViewById<TextView>(R.id.hintText).text = question.getHint()
        // Clears any listener before the branch below sets the one for this question type.
        submitButton()?.setOnClickListener(null)
        view.findViewById<View>(R.id.next_button).setOnClickListener(QuizActionListener(1, this))
        view.findViewById<View>(R.id.quizReadOnlyPrevQuestion).setOnClickListener(QuizActionListener(8, this))
        view.findViewById<View>(R.id.quizReadOnlyNextQuestion).setOnClickListener(QuizActionListener(1, this))
        // The page starts with the next button hidden; showFeedback shows it after an answer.
        showNextAndFeedbackControls(visible = false, sticky = false)

        val type = question.getType()
        val review = reviewAnswer
        // Review mode returns early, so none of the question-type setup below runs.
        if (review != null) {
            // A submitted session: the learner's response, and the coach's review to type in
            view.findViewById<TextView>(R.id.response_text).text = review.text
            view.findViewById<View>(R.id.readOnlyNavigationControls).visibility = View.VISIBLE
            submitButton()?.setOnClickListener(QuizActionListener(5, this))
            // The response button is wired only when the submitted answer has a file;
            // changedByUser is passed as the audio flag.
            review.file?.let { file ->
                view.findViewById<View>(R.id.response_video_button)
                    .setOnClickListener(VideoClickListener(view.findViewById(R.id.response_video_button), this, review.changedByUser, file))
            }
            showSubmitButton()
            return
        }
        when (type) {
            QuizQuestionType.MultipleChoice -> {
                val choices = view.findViewById<LinearLayout>(R.id.quiz_choices)
                // Rows and submit button get different action codes for multiple and single
                // selection.
                val action = if (question.isMultipleSelection()) 11 else 12
                // Copied so that shuffling never reorders the question's own list; a null answer
                // list gives no rows.
                val answers = ArrayList(question.getAnswers() ?: ArrayList())
                if (quiz.isRandomizeAnswer) answers.shuffle()
                for (answer in answers) {
                    choices.addView(createChoice(answer, QuizActionListener(action, this)))
                }
                submitButton()?.setOnClickListener(QuizActionListener(if (question.isMultipleSelection()) 2 else 3, this))
                // Choice questions start with no visible submit button.
                hideSubmitButton()
            }
            QuizQuestionType.OpenEnded, QuizQuestionType.LearnerScored -> {
                submitButton()?.setOnClickListener(QuizActionListener(10, this))
                showSubmitButton()
            }
            QuizQuestionType.Interactive -> {
                submitButton()?.setOnClickListener(QuizActionListener(9, this))
                showSubmitButton()
            }
            else -> {
                // Reflection / coaching session: text and/or a recorded or picked file
                view.findViewById<View>(R.id.response_video_button).setOnClickListener { PermissionRequestAction(0, this).invoke() }
                view.findViewById<View>(R.id.extra_info).setOnClickListener { PermissionRequestAction(1, this).invoke() }
                view.findViewById<View>(R.id.response_audio_button).setOnClickListener { PermissionRequestAction(2, this).invoke() }
                view.findViewById<View>(R.id.response_video_review_button).setOnClickListener(ActionClickListener(0, this))
                view.findViewById<View>(R.id.response_audio_review_button).setOnClickListener(ActionClickListener(1, this))
                view.findViewById<View>(R.id.response_video_review_delete).setOnClickListener(ActionClickListener(2, this))
                // Coaching sessions and other reflection types share this setup but submit with
                // different action codes.
                submitButton()?.setOnClickListener(QuizActionListener(if (type == QuizQuestionType.CoachingSession) 6 else 4, this))
                // Clears any file, flag or text kept by this fragment from an earlier view of the
                // page.
                resetReflectionState(this)
                showSubmitButton()
            }
        }
    }

    override fun onDestroyView() {
        feedbackAudioPlayer?.release()
        feedbackAudioPlayer = null
        super.onDestroyView()
    }

    /**
     * The submit button is taken to be the last child of bottom_bars; null once the view is gone.
     */
    private fun submitButton(): View? = view?.findViewById<ViewGroup>(R.id.bottom_bars)?.let { it.getChildAt(it.childCount - 1) }

    /**
     * Each row is tagged with its QuizAnswer2, so a click listener can tell which answer was
     * picked; the icon gets the choice_icon id that getChoiceView looks up.
     */
    private fun createChoice(answer: QuizAnswer2, listener: View.OnClickListener): ViewGroup {
        val row = LinearLayout(requireContext())
        row.tag = answer
        val icon = ImageView(requireContext())
        icon.id = R.id.choice_icon
        icon.setImageResource(android.R.drawable.checkbox_off_background)
        row.addView(icon)
        val text = TextView(requireContext())
        text.text = answer.getAnswer()
        row.addView(text)
        row.setOnClickListener(listener)
        return row
    }

    fun getChoiceView(choiceView: ViewGroup): View? = choiceView.findViewById(R.id.choice_icon)

    fun getIcon(choiceView: ViewGroup): View? = getChoiceView(choiceView)

    /**
     * Every child of quiz_choices is expected to be a row built by createChoice, since each is
     * cast to ViewGroup.
     */
    fun deselectAllChoices() {
        val choices = view?.findViewById<ViewGroup>(R.id.quiz_choices) ?: return
        for (i in 0 until choices.childCount) {
            getIcon(choices.getChildAt(i) as ViewGroup)?.isSelected = false
        }
    }

    fun showSubmitButton() {
        submitButton()?.visibility = View.VISIBLE
    }

    fun hideSubmitButton() {
        submitButton()?.visibility = View.GONE
    }

    /** Shows (or hides) the next button and the answer's feedback; sticky (a taken answer) keeps the answer and the next button. */
    fun showNextAndFeedbackControls(visible: Boolean, sticky: Boolean) {
        val view = view ?: return
        // sticky shows the next button even when visible is false, as submitReflectionResponse
        // relies on.
        view.findViewById<View>(R.id.quiz_next_question_button).visibility = if (visible || sticky) View.VISIBLE else View.GONE
        if (sticky) {
            hideSubmitButton()
            view.findViewById<View>(R.id.quiz_choices).isEnabled = false
        }
    }

    /** After an answer: the mark (unless the quiz gives no feedback) and the next button. */
    private fun showFeedback(correct: Boolean?) {
        val label = view?.findViewById<TextView>(R.id.answer_feedback_label)
        if (label != null) {
            // No mark is shown for a null result or under None or Delayed feedback; a correct
            // answer under any other type shows the correct string.
            label.text = if (correct == null || quiz.answerFeedbackType == AnswerFeedbackType.None ||
                quiz.answerFeedbackType == AnswerFeedbackType.Delayed) "" else getString(if (correct) R.string.correct else R.string.incorrect)
        }
        // The explanation appears only under Feedback, and only for a known result.
        if (correct != null && quiz.answerFeedbackType == AnswerFeedbackType.Feedback) {
            view?.findViewById<TextView>(R.id.explanationText)?.text = question.getExplanation()
        }
        // Always leaves the page answered: next button shown, submit hidden, choices container
        // disabled.
        showNextAndFeedbackControls(visible = true, sticky = true)
    }

    /**
     * Only a ChoicesLevelFragment parent receives the answer and calls save with the time spent;
     * under any other parent nothing is submitted or saved, though feedback is still shown.
     */
    private fun submit(correct: Boolean, save: (Int) -> Unit) {
        (parentFragment as? ChoicesLevelFragment)?.submitAnswerWithCallback(currentQuestionNumber, correct, save)
    }

    fun showMultiSelectFeedbackAction(selected: List<QuizAnswer2>) {
        // Correct only when the picked ids equal the correct ids exactly: with A and B correct,
        // {A, B} passes, but {A} and {A, B, C} fail; duplicate ids collapse in the sets.
        val correct = (question.getAnswers() ?: ArrayList()).filter { it.isCorrect() }.map { it.getId() }.toSet() ==
            selected.map { it.getId() }.toSet()
        submit(correct) { time -> QuizAnswerStore.setSelectedAnswers(requireContext(), currentQuestionNumber, true, ArrayList(selected), time) }
        showFeedback(correct)
    }

    fun showSingleSelectFeedbackAction(selected: QuizAnswer2?) {
        // With no selection, nothing is submitted and no feedback is shown.
        if (selected == null) return
        submit(selected.isCorrect()) { time -> QuizAnswerStore.setSelectedAnswer(requireContext(), currentQuestionNumber, selected, time) }
        showFeedback(selected.isCorrect())
    }

    /** An open-ended answer is right when it matches the model answer (case and outer spaces aside). */
    fun submitTextAnswer(text: String) {
        // A null model answer makes the comparison false, so any text counts as wrong; model
        // "Paris " and typed " paris" match.
        val correct = question.getModelAnswer()?.trim().equals(text.trim(), ignoreCase = true)
        submit(correct) { time -> saveText(text, correct, time) }
        view?.findViewById<TextView>(R.id.text_question_correct_answer)?.text = question.getModelAnswer()
        showFeedback(correct)
    }

    /** A learner-scored answer: the model answer is shown and the learner marks it right or wrong. */
    fun submitScoredAnswer(text: String) {
        // Nothing is submitted yet; the learner's own mark comes back through ToggleClickListener
        // and then notifyAnswerAndShowNext.
        val view = view ?: return
        view.findViewById<TextView>(R.id.text_question_correct_answer).text = question.getModelAnswer()
        hideSubmitButton()
        view.findViewById<View>(R.id.quiz_learner_scored_correction_buttons).visibility = View.VISIBLE
        view.findViewById<View>(R.id.quiz_correct_button).setOnClickListener(ToggleClickListener(0, this, text))
        view.findViewById<View>(R.id.quiz_incorrect_button).setOnClickListener(ToggleClickListener(1, this, text))
    }

    private fun saveText(text: String, correct: Boolean, time: Int) {
        // The store's answers are 0-based, so page n is index n - 1; the flag is set before the
        // text answer is saved.
        QuizAnswerStore.getUserAnswer(currentQuestionNumber - 1)?.correct = correct
        QuizAnswerStore.setTextAnswer(requireContext(), currentQuestionNumber, true, text, time)
    }

    /** The answer of an interactive page: solved or not, the state it was left in, its feedback script. */
    fun showInteractiveFeedback(correct: Boolean, state: ArrayList<Location2>?, script: Script?) {
        // Runs when the parent calls it with the time spent: it marks the stored answer, then
        // records the final state and the script.
        submit(correct) { time ->
            QuizAnswerStore.getUserAnswer(currentQuestionNumber - 1)?.correct = correct
            QuizAnswerStore.setScriptAnswer(requireContext(), currentQuestionNumber, true, state, script, time)
        }
        // Posted to the view's queue, so the script runs after the current UI work, once the
        // feedback controls are updated.
        if (script != null) view?.post(FeedbackRunnable(1, this, script))
        showFeedback(correct)
    }

    fun showNextQuestionAction() {
        callbacks?.onNextPressed(currentQuestionNumber)
    }

    /**
     * The typed text with the response's file: a file recorded or picked here is sent first (its
     * callback then submits), otherwise the response is submitted as it is.
     */
    fun getReflectionFileResponse(text: String?, file: FileInfo?, isAudio: Boolean?) {
        // Stored before either branch, because the upload callback reads it when it submits.
        pendingTextResponse = text
        val local = localFile
        if (local != null) {
            // A file recorded or picked here takes precedence over the file passed in.
            sendFile(local, ReflectionUploadCallback(this))
        } else {
            reflectionFileResponse = file
            reflectionResponseIsAudio = isAudio
            // With no local file the callback runs at once, with a null file when none was given.
            ReflectionUploadCallback(this).onUploaded(file)
        }
    }

    /**
     * No upload service is named in the code: a recorded file is kept by its local path, and its
     * info goes with the answer.
     */
    private fun sendFile(file: FileInfo, callback: ReflectionUploadCallback) {
        // setUploading brackets the synchronous onUploaded call, so any uploading state lasts only
        // for that call.
        callback.setUploading(true)
        childFragmentManager.executePendingTransactions() // the dialog is added, so that it is found to close
        callback.onUploaded(file)
        callback.setUploading(false)
    }

    /**
     * A coaching session response goes to the quiz screen: the learner's own through the upload
     * callback's check (a recorded file is sent first), the coach's review as it is.
     */
    fun submitReflectionResponse(text: String?, file: FileInfo?, isAudio: Boolean?, review: String?) {
        // With no review answer this is the learner's own response, sent through the file path; in
        // review, the coach's text is passed on directly.
        if (reviewAnswer == null) {
            getReflectionFileResponse(text, file, isAudio)
            return
        }
        callbacks?.onSubmitCoachingSessionAnswer(currentQuestionNumber, text, file, isAudio, review)
        // Shows the next button and hides submit, so the review cannot be sent twice from this
        // page.
        showNextAndFeedbackControls(visible = false, sticky = true)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty result leaves any file already held untouched.
        if (resultCode != Activity.RESULT_OK || data == null) return
        val file = FileInfo()
        when (requestCode) {
            REQUEST_VIDEO -> file.path = data.getStringExtra("videoPathFile")
            REQUEST_AUDIO -> file.path = data.getStringExtra("audioPathFile")
            // A gallery pick keeps its content URI string as the path.
            REQUEST_GALLERY -> file.path = data.data?.toString()
            else -> return
        }
        // The name is the last path segment: a path ending in reflection_1.mp4 gives
        // reflection_1.mp4. The file name takes the same value.
        file.name = file.path?.let { Uri.parse(it).lastPathSegment }
        file.fileName = file.name
        localFile = file
        // Only an audio recording sets the flag; video and gallery picks clear it.
        reflectionResponseIsAudio = requestCode == REQUEST_AUDIO
        // The review actions row appears once a file is held.
        view?.findViewById<View>(R.id.response_video_audio_review_actions)?.visibility = View.VISIBLE
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // A denied or cancelled request, which gives empty results, starts nothing; only the first
        // permission's result is checked.
        if (grantResults.isEmpty() || grantResults[0] != android.content.pm.PackageManager.PERMISSION_GRANTED) return
        when (requestCode) {
            // Request codes 11, 12 and 13 start video capture, a gallery pick and audio capture;
            // their results come back to onActivityResult as 21, 22 and 23.
            11 -> launchVideoCapture(this)
            12 -> launchGalleryAppAction(this)
            13 -> launchAudioCapture(this)
        }
    }

    companion object {
        private const val REQUEST_VIDEO = 21
        private const val REQUEST_GALLERY = 22
        private const val REQUEST_AUDIO = 23

        fun quiz(fragment: QuizQuestionFragment): Quiz = fragment.quiz

        fun getQuestion(fragment: QuizQuestionFragment): QuizQuestion = fragment.question

        /**
         * Coaching sessions keep their response type in a field apart from other reflection
         * questions.
         */
        fun getReflectionResponseType(fragment: QuizQuestionFragment): CoachingSessionFormResponseType? =
            if (fragment.question.getType() == QuizQuestionType.CoachingSession) fragment.question.getCoachingSessionResponseType()
            else fragment.question.getReflectionResponseType()

        /** The recorder's own screen; it hands back the recorded file's path. */
        fun launchVideoCapture(fragment: QuizQuestionFragment) {
            // A timestamped name in the cache directory gives each take its own file; the recorder
            // writes there and returns the path under videoPathFile.
            val file = File(fragment.requireContext().cacheDir, "reflection_${System.currentTimeMillis()}.mp4")
            val intent = Intent(fragment.requireContext(), VideoRecordActivity::class.java)
                .putExtra("videoPathFile", file.absolutePath)
                .putExtra("cameraFacing", "front")
            fragment.startActivityForResult(intent, REQUEST_VIDEO)
        }

        fun launchAudioCapture(fragment: QuizQuestionFragment) {
            // The .m4a name matches AudioRecordActivity's MPEG-4/AAC output, and the path comes
            // back under audioPathFile.
            val file = File(fragment.requireContext().cacheDir, "reflection_${System.currentTimeMillis()}.m4a")
            val intent = Intent(fragment.requireContext(), AudioRecordActivity::class.java)
                .putExtra("audioPathFile", file.absolutePath)
            fragment.startActivityForResult(intent, REQUEST_AUDIO)
        }

        fun launchGalleryAppAction(fragment: QuizQuestionFragment) {
            // The picker offers only video content.
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("video/*")
            fragment.startActivityForResult(intent, REQUEST_GALLERY)
        }

        /** Forgets a recorded file once it is sent. */
        fun clearVideoFileAction(fragment: QuizQuestionFragment) {
            // Clears only the local file; a response already set in reflectionFileResponse is
            // kept.
            fragment.localFile = null
            fragment.view?.findViewById<View>(R.id.response_video_audio_review_actions)?.visibility = View.GONE
        }

        fun resetReflectionState(fragment: QuizQuestionFragment) {
            clearVideoFileAction(fragment)
            fragment.reflectionFileResponse = null
            fragment.reflectionResponseIsAudio = null
            fragment.pendingTextResponse = null
            fragment.view?.findViewById<TextView>(R.id.reflection_and_coaching_session_action_prompt)?.text = ""
        }

        fun playVideoResponse(fragment: QuizQuestionFragment) {
            // Prefers the unsent local file, then the submitted response; with neither, nothing
            // plays.
            val path = fragment.localFile?.path ?: fragment.reflectionFileResponse?.path ?: return
            fragment.startActivity(
                com.pelneria.android.surge9.app.controller.util.media.VideoPlayerActivity.createIntent(fragment.requireContext(), path)
            )
        }

        /** The learner's own mark of a learner-scored answer; the next button follows. */
        fun notifyAnswerAndShowNext(fragment: QuizQuestionFragment, correct: Boolean, text: String) {
            // Saves the same way as submitTextAnswer, but correctness is the learner's own mark,
            // not a comparison.
            fragment.submit(correct) { time -> fragment.saveText(text, correct, time) }
            fragment.view?.findViewById<View>(R.id.quiz_learner_scored_correction_buttons)?.visibility = View.GONE
            fragment.showFeedback(correct)
        }

        fun showShareDialogAction(fragment: QuizQuestionFragment, file: FileInfo?, text: String? = null) {
            // A file takes precedence over text; with neither, nothing is shared.
            if (file != null) {
                ShareUtils.shareFile(fragment.requireContext(), fragment, fragment.childFragmentManager, file)
            } else if (text != null) {
                val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.share_via)))
            }
        }

        fun updateCoachSelections(fragment: QuizQuestionFragment, selections: List<CoachSelection>?) {
            fragment.coachSelections = selections
        }

        /** Plays the question's feedback audio. */
        fun playAudioResource(fragment: QuizQuestionFragment, resource: Resource) {
            // Does nothing when there is no current showcase or the resource has no local file.
            val store = ShowcaseStore.getInstance(fragment.requireContext()) ?: return
            val file = store.getResourceFile(fragment.requireContext(), resource) ?: return
            // The file's URI goes to MediaPlayerUriObserver as if it had just been observed.
            MediaPlayerUriObserver(fragment).onChanged(Uri.fromFile(file))
        }
    }
}
