/*
 * Shows the locked-course screen. newInstance stores the course in the arguments under
 * "unlockable_item", and getLayout supplies the layout. onViewCreated reads the course back and
 * picks the legend message by whether its precondition joins its conditions with And or Or. If the
 * argument, the precondition or its operator is null, the legend keeps the text the layout gave
 * it.
 */
package app.controller.courses

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.activity.BaseLockedFragment
import com.pelneria.android.surge9.script.data.constant.PreconditionOperator
import app.course.model.LegacyCourse as Course
import com.swissvbs.asco.reinforce.R
import r.z.v

class CourseLockedFragment
    : BaseLockedFragment<Course>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.getParcelable<Course>("unlockable_item")
            ?.also { course ->
                course.precondition
                    ?.operator
                    ?.also { operator ->
                        val legendView: TextView = view.findViewById(R.id.legend)
                        // The when is an expression over And and Or, the two operators handled
                        // here, and its chosen string resource goes to v.a with the legend view.
                        v.a(
                            legendView,
                            when (operator) {
                                PreconditionOperator.And -> {
                                    R.string.message_course_is_currently_locked_and_condition
                                }

                                PreconditionOperator.Or -> {
                                    R.string.message_course_is_currently_locked_or_condition
                                }
                            },
                            true
                        )
                    }
            }
    }

    /** @inheritDoc  */
    override fun getLayout(): Int {
        return R.layout.fragment_course_locked
    }

    companion object {
        fun newInstance(course: Course): CourseLockedFragment {
            val args = Bundle()
            // The key must match the one read in onViewCreated; with any other key the legend
            // update is skipped without error.
            args.putParcelable("unlockable_item", course)
            val ret = CourseLockedFragment()
            ret.arguments = args
            return ret
        }
    }
}
