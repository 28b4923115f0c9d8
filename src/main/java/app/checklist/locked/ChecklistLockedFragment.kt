/*
 * Shows the locked screen for a checklist, built on BaseLockedFragment and reusing the course
 * locked layout. newInstance stores the checklist as a parcelable argument. onViewCreated reads it
 * back and picks the legend message from the precondition operator, either And or Or.
 */
package app.checklist.locked

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.activity.BaseLockedFragment
import com.pelneria.android.surge9.script.data.constant.PreconditionOperator
import app.course.model.Checklist
import com.swissvbs.asco.reinforce.R
import r.z.v

class ChecklistLockedFragment : BaseLockedFragment<Checklist>() {

    override fun getLayout(): Int {
        // Shares the course locked layout, so that layout must provide the view with id legend.
        return R.layout.fragment_course_locked
    }

    companion object {
        fun newInstance(checklist: Checklist): ChecklistLockedFragment {
            val args = Bundle()
            // This key must match the one read in onViewCreated.
            args.putParcelable("unlockable_item", checklist)

            val fragment = ChecklistLockedFragment()
            fragment.arguments = args

            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument or a missing precondition makes operator null, which leaves the
        // legend as the layout defines it.
        val checklist = arguments?.getParcelable<Checklist>("unlockable_item")
        val operator = checklist?.precondition?.operator

        if (operator != null) {
            val legendView = view.findViewById<TextView>(R.id.legend)

            when (operator) {
                PreconditionOperator.And -> {
                    // Each known operator passes its own message string to v.a, together with the
                    // legend view and true.
                    v.a(legendView, R.string.message_checklist_is_currently_locked_and_condition, true)
                }
                PreconditionOperator.Or -> {
                    v.a(legendView, R.string.message_checklist_is_currently_locked_or_condition, true)
                }
                else -> {}
            }
        }
    }
}
