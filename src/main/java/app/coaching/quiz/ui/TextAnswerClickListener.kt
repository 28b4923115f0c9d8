package app.coaching.quiz.ui

import android.view.View

/** Passes the typed text to [QuizQuestionFragment.showShareDialogAction] on click. */
class TextAnswerClickListener constructor(
    private val textToShare: String,
    private val fragment: QuizQuestionFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A null file argument makes the share dialog share only the text.
        QuizQuestionFragment.showShareDialogAction(fragment, null, textToShare)
    }
}
