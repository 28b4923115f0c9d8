/*
 * Fills the locked-resource screen for a Resource, using the layout named by getLayout.
 * newInstance puts the resource under the "unlockable_item" argument, and onViewCreated reads it
 * back to pick the legend message from the operator of the resource's precondition.
 */
package app.resource.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.activity.BaseLockedFragment
import com.pelneria.android.surge9.script.data.constant.PreconditionOperator
import com.pelneria.android.surge9.script.data.model.Resource
import com.swissvbs.asco.reinforce.R
import r.z.v

class ResourceLockedFragment : BaseLockedFragment<Resource>() {

    override fun getLayout(): Int {
        return R.layout.fragment_resource_locked
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // get resource
        val resource = arguments?.getParcelable<Resource>("unlockable_item")
        // get resource condition operator
        val operator = resource?.precondition?.operator
        if (operator != null) {
            val legend = view.findViewById<TextView>(R.id.legend)
            // Each operator maps to its own string resource; both branches pass the same legend
            // view and the same true flag.
            when (operator) {
                PreconditionOperator.And -> v.a(
                    legend,
                    R.string.message_resource_is_currently_locked_and_condition,
                    true
                )
                PreconditionOperator.Or -> v.a(
                    legend,
                    R.string.message_resource_is_currently_locked_or_condition,
                    true
                )
            }
        }
    }

    companion object {

        fun newInstance(resource: Resource) : ResourceLockedFragment {
            val extras = Bundle().also {
                // This key must match the one read back in onViewCreated.
                it.putParcelable("unlockable_item", resource)
            }
            val fragment = ResourceLockedFragment()
            fragment.arguments = extras
            return fragment
        }
    }
}
