/*
 * Decides whether the selected answers exactly match the correct answers of the host's current
 * question, comparing them by id through a lookup map.
 */
package app.coaching.quiz.ui

import com.pelneria.android.surge9.app.controller.quiz.ChoicesLevelFragment
import androidx.collection.LongSparseArray
import app.quiz.model.QuizAnswer2

class AllAnswersAnsweredCheck constructor(private val host: ChoicesLevelFragment, private val answers: ArrayList<QuizAnswer2>) : () -> Boolean {

    override fun invoke(): Boolean {
        val map = LongSparseArray<QuizAnswer2>()
        answers.forEach {
            map.put(it.id, it)
        }

        // Stays true when the host has no current question or the question has no answers;
        // selected ids that match no answer of the question are ignored.
        var isAllAnswersAnswered = true

        // Correct answers must be selected and incorrect ones must not
        host.currentQuestion?.let { question ->
            question.answers?.let {
                it.forEach { answer ->
                    if (answer.isCorrect) {
                        isAllAnswersAnswered = isAllAnswersAnswered && map.get(answer.id) != null
                    } else {
                        isAllAnswersAnswered = isAllAnswersAnswered && map.get(answer.id) == null
                    }
                }
            }
        }

        return isAllAnswersAnswered
    }
}
