/*
 * Wraps a ChecklistViewFragment as a callable that takes a dialog and an action id.
 */
package app.checklist.locked

import app.activity.BaseModalDialogFragment

class RefreshOnResultAction(private val fragment: ChecklistViewFragment): (BaseModalDialogFragment, Int) -> Unit {
    override fun invoke(fragment: BaseModalDialogFragment, actionId: Int) {
        // this. is required because the invoke parameter named fragment shadows the property.
        this.fragment.menuDialogConfig
    }
}
