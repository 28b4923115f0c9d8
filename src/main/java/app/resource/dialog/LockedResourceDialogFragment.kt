/*
 * Shows a locked resource inside the common menu dialog layout. The factory stores the Resource as
 * a parcelable argument, and onViewCreated reads it back and places a ResourceLockedFragment into
 * fragmentArea, so the dialog must be built through newInstance for the child to appear.
 */
package app.resource.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.activity.BaseMenuDialogFragment
import com.pelneria.android.surge9.script.data.model.Resource
import com.swissvbs.asco.reinforce.R

class LockedResourceDialogFragment : BaseMenuDialogFragment() {

    override fun onCreateChildView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dialog_menu_common, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments, or no parcelable under the key, the dialog stays empty because no
        // child fragment is added.
        val extras = arguments
        if (extras != null) {

            val resource = extras.getParcelable<Resource>(EXTRA_LOCKED_RESOURCE)
            if (resource != null) {

                // setup child fragment
                childFragmentManager.transact {
                    replace(
                        R.id.fragmentArea,
                        ResourceLockedFragment.newInstance(resource),
                        "locked"
                    )
                }
            }
        }
    }

    companion object {

        /**
         * newInstance writes under this key and onViewCreated reads it, so both must keep using
         * the same constant.
         */
        const val EXTRA_LOCKED_RESOURCE = "extraLockedResource"

        fun newInstance(resource: Resource) : LockedResourceDialogFragment {
            val extras = Bundle().also {
                it.putParcelable(EXTRA_LOCKED_RESOURCE, resource)
            }
            val fragment = LockedResourceDialogFragment()
            fragment.arguments = extras
            return fragment
        }
    }
}
