/*
 * Routes a click to one of the QuizQuestionFragment actions, chosen by the integer code fixed at
 * construction.
 */
package app.coaching.quiz.ui

import android.view.View

internal class ActionClickListener(private val action: Int, private val fragment: QuizQuestionFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when(action) {
            // Codes 0 and 1 both lead to the same video playback action.
            0, 1 -> QuizQuestionFragment.playVideoResponse(fragment)
            2 -> QuizQuestionFragment.resetReflectionState(fragment)
            else -> throw NullPointerException()
        }
    }
}
