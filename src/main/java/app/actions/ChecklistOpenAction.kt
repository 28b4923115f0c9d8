/*
 * Callable click handler that shows the checklist menu fragment for the stored item id.
 */
package app.actions

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.checklist.locked.ChecklistMenuFragment
import app.lock.LockUnlocker

class ChecklistOpenAction(
    lockUnlocker: LockUnlocker,
    context: Context,
    private val itemId: Long,
    private val fragmentManager: FragmentManager
) : (Context) -> Unit {

    override fun invoke(context: Context) {
        val fragment = ChecklistMenuFragment.Factory.newInstance(itemId)
        // Shown under the "checklists" tag, so the fragment manager can find it by that name.
        fragment.show(fragmentManager, "checklists")
    }
}
