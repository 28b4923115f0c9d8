package app.coaching.quiz.ui

import com.pelneria.android.surge9.app.controller.quiz.ChoicesLevelFragment
import android.widget.TextView
import app.lifecycle.ProgressResponseHandler
import app.progress.ProgressDialogFragment
import app.util.CompetencyDataLookup
import com.pelneria.android.surge9.content.model.FileInfo
import com.pelneria.android.surge9.script.data.constant.CoachingSessionFormResponseType
import com.pelneria.android.surge9.script.data.constant.QuizQuestionType
import com.swissvbs.asco.reinforce.R

/**
 * Handles the upload of a reflection file during a coaching session.
 *
 * When the upload finishes, [onUploaded] stores the file and calls [submitResponse] once the
 * parts required by the form's response type are present. In "All" mode with neither a text
 * nor a file response an error prompt is shown instead.
 *
 * Upload progress is shown in a [ProgressDialogFragment] added to the child fragment manager.
 *
 * @param fragment the hosting [QuizQuestionFragment] — used to read/write pending state,
 *   show UI elements, and dispatch the submit to the parent via
 *   [QuizQuestionFragment.QuestionAnswerNavigationCallbacks].
 */
class ReflectionUploadCallback constructor(
    private val fragment: QuizQuestionFragment
) : ProgressResponseHandler {
    
    /**
     * The payload is cast to FileInfo, so any other non-null type throws ClassCastException; null
     * is accepted and stored as "no file".
     */
    override fun onUploaded(response: Any?) {
        val fileResponse = response as FileInfo?
        QuizQuestionFragment.clearVideoFileAction(fragment)
        fragment.reflectionFileResponse = fileResponse
        // Submission depends on the form's response type: All needs either part, Video and Audio
        // need the file, Text needs the text; any other type never submits here.
        val responseType = QuizQuestionFragment.getReflectionResponseType(fragment)
        when (responseType) {
            CoachingSessionFormResponseType.All -> {
                // In All mode a null upload with no pending text leaves nothing to send, so the
                // prompt shows an error rather than submitting an empty answer.
                if (fragment.reflectionFileResponse == null && fragment.pendingTextResponse == null) {
                    val view = fragment.requireView()
                    val prompt = view.findViewById<TextView>(R.id.reflection_and_coaching_session_action_prompt)
                    CompetencyDataLookup.setText(prompt, fragment.getString(R.string.error))
                } else {
                    submitResponse()
                }
            }
            CoachingSessionFormResponseType.Video, CoachingSessionFormResponseType.Audio -> {
                if (fragment.reflectionFileResponse != null) {
                    submitResponse()
                }
            }
            CoachingSessionFormResponseType.Text -> {
                if (fragment.pendingTextResponse != null) {
                    submitResponse()
                }
            }
            else -> {}
        }
    }

    /**
     * The dialog is looked up by the "fileUploadProgress" tag so repeated true calls show only one
     * dialog, and a false call dismisses whichever dialog is already shown.
     */
    override fun setUploading(uploading: Boolean) {
        val fm = fragment.childFragmentManager
        val found = fm.findFragmentByTag("fileUploadProgress")
        // A fragment under the tag that is not a ProgressDialogFragment is ignored; it is neither
        // reused nor dismissed.
        val progressDialog = if (found is ProgressDialogFragment) found else null
        if (uploading) {
            if (progressDialog == null) {
                val builder = ProgressDialogFragment.Builder(fragment.context!!, "ReflectionFileUpload")
                builder.title = CompetencyDataLookup.getText(builder.context, R.string.uploading)
                val newDialog = builder.build()
                newDialog.show(fragment.childFragmentManager, "fileUploadProgress")
            }
        } else progressDialog?.dismiss()
    }
    
    override fun onException(exception: Exception?) {
        // Reflection state is reset before the error is shown, so a later attempt starts with no
        // leftover upload.
        QuizQuestionFragment.resetReflectionState(fragment)
        val errorTextView = fragment.requireView().findViewById<TextView>(R.id.reflection_and_coaching_session_action_prompt)
        val errorMessage = CompetencyDataLookup.getErrorMessage(fragment.context!!, exception)
        CompetencyDataLookup.setText(errorTextView, errorMessage)
    }
    
    /**
     * With no parent implementing the navigation callbacks nothing is submitted, yet the controls
     * are still hidden and stuck.
     */
    fun submitResponse() {
        val isCoachingSession = QuizQuestionFragment.getQuestion(fragment).type == QuizQuestionType.CoachingSession
        val callback = fragment.parentFragment as? QuizQuestionFragment.QuestionAnswerNavigationCallbacks
        if (callback != null) {
            // Any parent that implements the callbacks is cast to ChoicesLevelFragment, so a
            // different implementer throws ClassCastException.
            val host = callback as ChoicesLevelFragment
            val questionNum = fragment.currentQuestionNumber
            val textResponse = fragment.pendingTextResponse
            val fileResponse = fragment.reflectionFileResponse
            val isAudio = fragment.reflectionResponseIsAudio
            // Coaching-session questions go straight to the coaching submit; other questions go
            // through submitAnswerWithCallback, and the reflection parts are passed to
            // ReflectionSubmitCallback.
            if (isCoachingSession) {
                host.onSubmitCoachingSessionAnswer(questionNum, textResponse, fileResponse, isAudio, null)
            } else {
                host.submitAnswerWithCallback(questionNum, true, ReflectionSubmitCallback(host, questionNum, textResponse, fileResponse, isAudio))
            }
        }
        fragment.showNextAndFeedbackControls(visible = false, sticky = true)
    }
}
