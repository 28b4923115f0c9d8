/*
 * Given a question id, stores the captured file answer and progress flag for this position through
 * QuizAnswerStore; the host must have a context when invoked.
 */
package app.coaching.quiz.ui

import com.pelneria.android.surge9.app.controller.quiz.ChoicesLevelFragment
import app.actions.QuizAnswerStore
import com.pelneria.android.surge9.content.model.FileInfo

class FileItemLauncher constructor(private val host: ChoicesLevelFragment, private val position: Int, private val answer: String?, private val file: FileInfo, private val isProgress: Boolean?) : (Int) -> Unit {

    override fun invoke(questionId: Int) {
        QuizAnswerStore.setFileAnswer(host.context!!, position, answer, file, isProgress, questionId)
    }
}
