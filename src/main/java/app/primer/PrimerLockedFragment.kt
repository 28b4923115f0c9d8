/*
 * Shows the locked screen for a primer passed in the arguments, with a legend message that depends
 * on how the primer's precondition combines its requirements. newInstance stores the primer under
 * the same key that onViewCreated reads back.
 */
package app.primer

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.activity.BaseLockedFragment
import app.course.model.Primer
import com.pelneria.android.surge9.script.data.constant.PreconditionOperator
import com.swissvbs.asco.reinforce.R
import r.z.v

class PrimerLockedFragment : BaseLockedFragment<Primer>() {

    override fun getLayout(): Int {
        return R.layout.fragment_course_locked
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Nothing changes if the primer, its precondition or the operator is missing.
        arguments?.getParcelable<Primer>("unlockable_item")?.let {primer ->

            primer.precondition?.operator?.let { operator ->
                val legend: TextView = view.findViewById(R.id.legend)
                // And and Or each choose their own locked message, and the legend view is looked
                // up only when an operator exists.
                when (operator) {
                    PreconditionOperator.And -> v.a(legend, R.string.message_primer_is_currently_locked_and_condition, true)
                    PreconditionOperator.Or -> v.a(legend, R.string.message_primer_is_currently_locked_or_condition, true)
                }
            }
        }
    }

    companion object {
        fun newInstance(primer: Primer): PrimerLockedFragment {
            val args = Bundle()
            args.putParcelable("unlockable_item", primer)

            val fragment = PrimerLockedFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
