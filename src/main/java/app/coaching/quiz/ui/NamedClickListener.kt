/*
 * On click, opens the fragment's share dialog for a named item, passing null in place of a file.
 */
package app.coaching.quiz.ui

import android.view.View

internal class NamedClickListener(private val name: String, private val fragment: QuizQuestionFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        QuizQuestionFragment.showShareDialogAction(fragment, null, name)
    }
}
