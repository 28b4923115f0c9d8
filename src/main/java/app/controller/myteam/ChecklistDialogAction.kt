/*
 * Used as a dialog button callback: it casts the dialog to InputDialogFragment, so any other type
 * throws, and passes its input to updateTeamProfile.
 */
package app.controller.myteam

import app.activity.BaseModalDialogFragment
import app.reinforce.InputDialogFragment

class ChecklistDialogAction(private val fragment: MyTeamHomeFragment)
    : Function2<BaseModalDialogFragment, Int, Unit> {

    override fun invoke(dialogFragment: BaseModalDialogFragment, which: Int) {
        fragment.updateTeamProfile((dialogFragment as InputDialogFragment).input)
    }
}
