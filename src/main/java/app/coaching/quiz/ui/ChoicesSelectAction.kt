/*
 * Item handler for a modal dialog: selecting an item dismisses the dialog first. It then builds a
 * ChoicesLevelFragment for the quiz, entity id and optional team member, and passes it to the
 * callback tagged "choices".
 */
package app.coaching.quiz.ui

import com.pelneria.android.surge9.app.controller.quiz.ChoicesLevelFragment
import app.activity.BaseModalDialogFragment
import com.pelneria.android.surge9.content.model.TeamMember
import app.quiz.model.Quiz

class ChoicesSelectAction(private val quiz: Quiz, private val entityId: Long?,
                          private val member: TeamMember?,
                          private val onChoices: (ChoicesLevelFragment, String) -> Unit) : (BaseModalDialogFragment, Int) -> Unit {
    override fun invoke(dialog: BaseModalDialogFragment, index: Int) {
        dialog.dismiss()
        onChoices(ChoicesLevelFragment.newInstance(quiz, entityId, member), "choices")
    }
}
