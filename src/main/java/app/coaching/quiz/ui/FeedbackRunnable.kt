/*
 * Defers one of three fragment updates until the runnable is run, with the update chosen by mode.
 * Modes 0 and 1 run a Script on the feedback view, and mode 2 replaces the interactive input's
 * items.
 */
package app.coaching.quiz.ui

import app.quiz.model.Location2
import com.pelneria.android.surge9.script.data.model.Script

internal class FeedbackRunnable(
    private val mode: Int,
    private val first: Any,
    private val second: Any
) :
    Runnable {
    override fun run() {
        when(mode) {
            // Mode 0 expects the script first and the fragment second, and mode 1 expects the
            // reverse; a mismatched pairing fails at the cast.
            0 -> {
                (second as QuizQuestionFragment).feedbackView.runScript(first as Script)
            }
            1 -> {
                (first as QuizQuestionFragment).feedbackView.runScript(second as Script)
            }
            2 -> {
                (first as QuizQuestionFragment).interactiveInputView?.setItems(second as ArrayList<Location2>)
            }
            else -> throw NullPointerException()
        }
    }
}
