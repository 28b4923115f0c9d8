/*
 * A menu dialog that fills its fragmentArea with either the course list or a single course. With
 * no course id it shows CoursesFragment. With an id, it loads that course from ShowcaseStore and
 * updates lock states through UnlockManager. It then shows the sections fragment if the course is
 * reviewed and the locked fragment otherwise. Child fragments are restored after recreation, so
 * content is added only when the area is empty.
 */
package app.controller.courses

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.core.os.bundleOf
import app.activity.BaseMenuDialogFragment
import app.actions.ShowcaseStore
import app.competency.unlock.UnlockManager
import com.swissvbs.asco.reinforce.R

class MenuCoursesDialogFragment : BaseMenuDialogFragment() {

    override fun onCreateChildView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_dialog_menu_list_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored child already fills the area, and adding another would stack a second
        // fragment on it.
        if (childFragmentManager.findFragmentById(R.id.fragmentArea) != null) return

        // -1 is the default both when arguments are missing and when the key is absent, so an id
        // of -1 is treated as no course and shows the full list.
        val courseId = arguments?.getLong(EXTRA_COURSE_ID, -1L)?: -1L
        if (courseId != -1L) {
            val context = context!!
            val store = ShowcaseStore.getInstance(context)
            // If the store or the course cannot be found, nothing is added and the dialog stays
            // empty.
            if (store != null) {
                val course = store.getCourse(courseId)
                if (course != null) {
                    val courses = arrayListOf(course)
                    val cm = UnlockManager(context)
                    // This runs on a one-element list holding just this course, before isReviewed
                    // is read below.
                    cm.updateLockStates(store.showcaseId, courses)

                    val fragment =
                        if (course.isReviewed)
                            CourseSectionsFragment.newInstance(course)
                        else CourseLockedFragment.newInstance(course)

                    this.childFragmentManager
                        .beginTransaction()
                        .add(
                            R.id.fragmentArea,
                            fragment, COURSE_FRAGMENT_TAG
                        )
                        .commit()
                }
            }
        }else {

            this.childFragmentManager
                .beginTransaction()
                .add(
                    R.id.fragmentArea,
                    CoursesFragment.newInstance(), COURSES_FRAGMENT_TAG
                )
                .commit()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val COURSE_FRAGMENT_TAG = "course_fragment"
        private const val COURSES_FRAGMENT_TAG = "courses_fragment"
        /**
         * This key is public so callers can build the arguments, and onViewCreated reads it back
         * with -1 as the fallback.
         */
        const val EXTRA_COURSE_ID = "extraCourseId"

        fun newInstance() = MenuCoursesDialogFragment()

        /** Shows the dialog for one course. */
        fun requestShow(context: Context, fragmentManager: FragmentManager, id: Long) =
            newInstance(id).show(fragmentManager, "courses")

        /**
         * Any id is stored as given, and onViewCreated treats -1 as no course.
         */
        fun newInstance(courseId: Long) = MenuCoursesDialogFragment().apply {
            val args = bundleOf(EXTRA_COURSE_ID to courseId)
            arguments = args
        }
    }
}
