/*
 * Observer for a resource open: on true, it marks the parent's resource viewed, then detaches and
 * re-attaches the parent's fragment so its view is rebuilt.
 */
package app.actions

import androidx.lifecycle.Observer
import com.pelneria.android.surge9.app.controller.resource.ResourcesFragment

class ResourceCompletionListener(
    private val parent: ResourceClickAction
) : Observer<Boolean> {

    override fun onChanged(success: Boolean) {
        if (success) {
            ResourcesFragment.markViewed(parent.context, parent.presenter.getShowcaseId(), parent.resource, false)
            // The parent must hold a non-null fragmentManager here, or !! throws.
            val fragmentManager = parent.fragmentManager!!
            fragmentManager.beginTransaction().apply {
                detach(parent.fragment)
                attach(parent.fragment)
                commit()
            }
        }
    }
}
