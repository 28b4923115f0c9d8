/*
 * Drops every coach selection whose name equals the given name exactly, with case counted, then
 * saves the rest for the fragment's quiz.
 */
package app.coaching.quiz.ui

internal class FilterSelectionsByNameAction(
    private val name: String,
    private val fragment: QuizQuestionFragment
) : Function0<Unit> {
    override fun invoke() {
        QuizQuestionFragment.updateCoachSelections(
            fragment, fragment.coachSelections?.filterNot { it.name == name })
        // Saves the list as it stands after the update, and needs the fragment attached, since
        // context!! throws otherwise.
        CoachSelectionsFragment.Factory.saveSelections(
            fragment.coachSelections ?: emptyList(),
            QuizQuestionFragment.quiz(fragment),
            (r.z.v.c(fragment.context!!))!!.showcaseId,
            fragment.context!!
        )
    }
}
