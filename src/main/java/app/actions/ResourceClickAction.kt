/*
 * Callable click handler that opens one resource through the presenter, passing a listener that
 * marks the resource viewed on success.
 */
package app.actions

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.content.kind.NotificationMode
import app.lock.LockUnlocker
import com.pelneria.android.surge9.script.data.model.Resource

class ResourceClickAction(
    val resource: Resource,
    val presenter: ShowcaseStore,
    lockUnlocker: LockUnlocker,
    val context: Context,
    val fragment: Fragment,
    val fragmentManager: FragmentManager?,
    itemId: Long,
    childFragmentManager: FragmentManager?
) : (Context) -> Unit {

    override fun invoke(context: Context) {
        // The listener reads this action's resource, presenter, context, fragment and
        // fragmentManager, so those stay public.
        presenter.openResource(
            this.context,
            fragment,
            resource,
            NotificationMode.NotifyAndShowPopup,
            ResourceCompletionListener(this)
        )
    }
}
