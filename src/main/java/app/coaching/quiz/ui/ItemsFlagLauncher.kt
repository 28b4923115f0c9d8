/*
 * Given a progress flag and a question id, saves the captured selected answers for this position
 * through QuizAnswerStore; needs the host's context at call time.
 */
package app.coaching.quiz.ui

import com.pelneria.android.surge9.app.controller.quiz.ChoicesLevelFragment
import app.actions.QuizAnswerStore
import app.quiz.model.QuizAnswer2

class ItemsFlagLauncher constructor(private val host: ChoicesLevelFragment, private val position: Int, private val answers: ArrayList<QuizAnswer2>) : (Boolean, Int) -> Unit {

    override fun invoke(isProgress: Boolean, questionId: Int) {
        QuizAnswerStore.setSelectedAnswers(host.context!!, position, isProgress, answers, questionId)
    }
}
