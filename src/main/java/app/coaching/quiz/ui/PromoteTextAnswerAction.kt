/*
 * Opens the promote-answer dialog for the fragment's quiz with a plain-text answer.
 */
package app.coaching.quiz.ui

internal class PromoteTextAnswerAction(
    private val text: String,
    private val fragment: QuizQuestionFragment
) : Function0<Unit> {
    override fun invoke() {
        val dialog = PromoteAnswerDialog.newInstance(QuizQuestionFragment.quiz(fragment), text)
        // Uses the same "promote_answer" tag as the file answer, so a lookup by tag cannot tell
        // the two apart.
        dialog.show(fragment.fragmentManager!!, "promote_answer")
    }
}
