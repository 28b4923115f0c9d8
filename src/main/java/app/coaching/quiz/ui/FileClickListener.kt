package app.coaching.quiz.ui

import android.view.View
import com.pelneria.android.surge9.content.model.FileInfo

/**
 * Opens the share dialog for this file, with no name argument.
 */
/** Passes the attached file to [QuizQuestionFragment.showShareDialogAction] on click. */
class FileClickListener(private val fileInfo: FileInfo, private val fragment: QuizQuestionFragment) :
    View.OnClickListener {

    /** The flag and the second file are taken and not used. */
    constructor(
    fileInfo: FileInfo,
    fragment: QuizQuestionFragment,
    flag: Boolean?,
    file: FileInfo
    ) : this(fileInfo, fragment)

    override fun onClick(v: View) {
        QuizQuestionFragment.showShareDialogAction(fragment, fileInfo)
    }
}
