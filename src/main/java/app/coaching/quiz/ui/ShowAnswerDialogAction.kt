/*
 * Hands the file to ShareUtils.shareFile together with the fragment, its context and its child
 * fragment manager.
 */
package app.coaching.quiz.ui

import app.share.ShareUtils
import com.pelneria.android.surge9.content.model.FileInfo

internal class ShowAnswerDialogAction(
    private val fileInfo: FileInfo,
    private val fragment: QuizQuestionFragment
) : Function0<Unit> {
    override fun invoke() {
        // context!! requires the fragment to be attached when this runs.
        ShareUtils.shareFile(fragment.context!!, fragment, fragment.childFragmentManager, fileInfo)
    }
}
