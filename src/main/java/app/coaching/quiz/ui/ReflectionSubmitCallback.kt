/*
 * Holds back storing a reflection until the time is known: the host calls invoke with the seconds
 * spent, and the captured question number, text, file and audio flag go to QuizAnswerStore.
 */
package app.coaching.quiz.ui

import app.actions.QuizAnswerStore
import com.pelneria.android.surge9.app.controller.quiz.ChoicesLevelFragment
import com.pelneria.android.surge9.content.model.FileInfo

/** Stores a reflection's text and file as the answer of its question, with the seconds spent. */
class ReflectionSubmitCallback(
    private val host: ChoicesLevelFragment,
    private val questionNumber: Int,
    private val text: String?,
    private val file: FileInfo?,
    private val isAudio: Boolean?
) : (Int) -> Unit {
    override fun invoke(time: Int) {
        QuizAnswerStore.setFileAnswer(host.requireContext(), questionNumber, text, file, isAudio, time)
    }
}
