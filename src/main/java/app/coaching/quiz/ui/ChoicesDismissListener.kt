/*
 * When the dialog is dismissed, builds a ChoicesLevelFragment for the stored quiz and entity id
 * and passes it to the callback with the tag "choices".
 */
package app.coaching.quiz.ui

import com.pelneria.android.surge9.app.controller.quiz.ChoicesLevelFragment
import android.content.DialogInterface
import app.quiz.model.Quiz

class ChoicesDismissListener(private val quiz: Quiz, private val entityId: Long?,
                             private val onChoices: (ChoicesLevelFragment, String) -> Unit) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) { onChoices(ChoicesLevelFragment.newInstance(quiz, entityId), "choices") }
}
