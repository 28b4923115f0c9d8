package app.coaching.quiz.ui

import android.view.View
import com.pelneria.android.surge9.content.model.FileInfo

/** Passes the attached file to [QuizQuestionFragment.showShareDialogAction] on click. */
class FileClickListener constructor(
    private val fileInfo: FileInfo,
    private val fragement: QuizQuestionFragment,
    flag: Boolean?,
    file: FileInfo
) : View.OnClickListener {

    override fun onClick(v: View?) {
        QuizQuestionFragment.showShareDialogAction(fragement, fileInfo)
    }
}
