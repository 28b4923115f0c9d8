/*
 * Given a question id, stores the captured text answer and progress flag for this position through
 * QuizAnswerStore.setTextAnswer; the host needs a context.
 */
package app.coaching.quiz.ui

import com.pelneria.android.surge9.app.controller.quiz.ChoicesLevelFragment
import app.actions.QuizAnswerStore

class ItemsStringLauncher constructor(private val host: ChoicesLevelFragment, private val position: Int, private val isProgress: Boolean, private val answer: String?) : (Int) -> Unit {

    override fun invoke(questionId: Int) {
        QuizAnswerStore.setTextAnswer(host.context!!, position, isProgress, answer, questionId)
    }
}
