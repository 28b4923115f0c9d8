/*
 * Reports the given answer text to the fragment and moves on, passing true for mode 0 and false
 * for mode 1.
 */
package app.coaching.quiz.ui

import android.view.View

internal class ToggleClickListener(
    private val mode: Int,
    private val fragment: QuizQuestionFragment,
    private val text: String
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when(mode) {
            // Both modes pass the same text; only the boolean differs.
            0 -> QuizQuestionFragment.notifyAnswerAndShowNext(fragment, true, text)
            1 -> QuizQuestionFragment.notifyAnswerAndShowNext(fragment, false, text)
            else -> throw NullPointerException()
        }
    }
}
