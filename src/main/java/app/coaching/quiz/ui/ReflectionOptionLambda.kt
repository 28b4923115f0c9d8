/*
 * Turns a chosen option value into an integer level saved for one question.
 */
package app.coaching.quiz.ui

import com.pelneria.android.surge9.app.controller.quiz.ChoicesLevelFragment
import app.actions.QuizAnswerStore
import app.quiz.model.QuizAnswer2

/** Stores the value chosen for the given question through [QuizAnswerStore]. */
class ReflectionOptionLambda constructor(
    private val fragment: ChoicesLevelFragment,
    private val questionNumber: Int,
    private val question: QuizAnswer2
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        // Any Number subtype is accepted and truncated by toInt, so 2.7 is stored as level 2.
        val level = (p1 as Number).toInt()
        QuizAnswerStore.setSelectedAnswer(fragment.context!!, questionNumber, question, level)
    }
}
