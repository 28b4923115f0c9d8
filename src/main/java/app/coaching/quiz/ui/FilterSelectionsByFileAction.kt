/*
 * Removes every coach selection attached to the given file, then saves the remaining list for the
 * fragment's quiz.
 */
package app.coaching.quiz.ui

import com.pelneria.android.surge9.content.model.FileInfo

internal class FilterSelectionsByFileAction(
    private val fileInfo: FileInfo,
    private val fragment: QuizQuestionFragment
) : Function0<Unit> {
    override fun invoke() {
        // Matches on file id; a selection without a file has a null id and is kept unless
        // fileInfo.id is also null.
        QuizQuestionFragment.updateCoachSelections(
            fragment, fragment.coachSelections?.filterNot { it.file?.id == fileInfo.id })
        // Reads coachSelections back after the update, so the filtered list is what gets saved; a
        // null list is saved as empty.
        CoachSelectionsFragment.Factory.saveSelections(
            fragment.coachSelections ?: emptyList(),
            QuizQuestionFragment.quiz(fragment),
            (r.z.v.c(fragment.context!!))!!.showcaseId,
            fragment.context!!
        )
    }
}
