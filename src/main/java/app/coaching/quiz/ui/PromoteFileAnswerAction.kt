/*
 * Opens the promote-answer dialog for the fragment's quiz with a file answer, under the tag
 * "promote_answer".
 */
package app.coaching.quiz.ui

import com.pelneria.android.surge9.content.model.FileInfo

internal class PromoteFileAnswerAction(
    val fileInfo: FileInfo,
    private val fragment: QuizQuestionFragment
) : Function0<Unit> {
    override fun invoke() {
        val dialog = PromoteAnswerDialog.newInstance(QuizQuestionFragment.quiz(fragment), fileInfo)
        // fragmentManager!! throws if the fragment is not attached to an activity.
        dialog.show(fragment.fragmentManager!!, "promote_answer")
    }
}
