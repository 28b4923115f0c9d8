/*
 * Callable click handler that shows the resources dialog fragment for the stored item id under the
 * "resources" tag.
 */
package app.actions

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.lock.LockUnlocker
import app.resource.dialog.ResourcesDialogFragment

class ResourcesAction(
    presenter: ShowcaseStore,
    lockUnlocker: LockUnlocker,
    context: Context,
    fragment: Fragment,
    childFragmentManager: FragmentManager,
    private val itemId: Long,
    private val fragmentManager: FragmentManager
) : (Context) -> Unit {

    override fun invoke(context: Context) {
        // The dialog is hosted by the last constructor argument, fragmentManager, not by
        // childFragmentManager.
        val fragment = ResourcesDialogFragment.newInstance(itemId)
        fragment.show(fragmentManager, "resources")
    }
}
