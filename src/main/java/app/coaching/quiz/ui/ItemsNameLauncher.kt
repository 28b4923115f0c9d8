/*
 * Given a question id, submits the captured text answer for this position through QuizAnswerStore;
 * the host must have a context when invoked.
 */
package app.coaching.quiz.ui

import com.pelneria.android.surge9.app.controller.quiz.ChoicesLevelFragment
import app.actions.QuizAnswerStore

class ItemsNameLauncher constructor(private val host: ChoicesLevelFragment, private val position: Int, private val isProgress: Boolean, private val answer: String?) : (Int) -> Unit {

    override fun invoke(questionId: Int) {
        QuizAnswerStore.submitTextAnswer(host.context!!, position, isProgress, answer, questionId)
    }
}
