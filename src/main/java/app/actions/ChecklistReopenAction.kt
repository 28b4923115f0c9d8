/*
 * Behaves exactly like ChecklistOpenAction: calling it shows the checklist menu fragment for the
 * stored item id.
 */
package app.actions

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.checklist.locked.ChecklistMenuFragment
import app.lock.LockUnlocker

class ChecklistReopenAction(
    lockUnlocker: LockUnlocker,
    context: Context,
    private val itemId: Long,
    private val fragmentManager: FragmentManager
) : (Context) -> Unit {

    override fun invoke(context: Context) {
        // Each call passes the item id captured at construction, not anything taken from the
        // invoke argument.
        val fragment = ChecklistMenuFragment.Factory.newInstance(itemId)
        fragment.show(fragmentManager, "checklists")
    }
}
