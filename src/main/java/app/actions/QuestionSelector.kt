/*
 * Picks a quiz's active, answerable questions and sorts them by order, putting questions with no
 * order last.
 */
package app.actions

import app.quiz.model.Quiz
import app.quiz.model.QuizQuestion

/** The questions a practice reminder may open: the quiz's active, answerable questions in their set order. */
object QuestionSelector {
    fun selectQuestions(quiz: Quiz): List<QuizQuestion> =
        quiz.questions.orEmpty().filter { it.isActive && it.isAnswerable }.sortedBy { it.order ?: Int.MAX_VALUE }
}
