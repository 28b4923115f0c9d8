package app.coaching.quiz.ui

import android.view.View
import com.pelneria.android.surge9.content.model.FileInfo

/**
 * Opens the share dialog for this file, with no name argument.
 */
internal class FileClickListener(private val fileInfo: FileInfo, private val fragment: QuizQuestionFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        QuizQuestionFragment.showShareDialogAction(fragment, fileInfo)
    }
}
