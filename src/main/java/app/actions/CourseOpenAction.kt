/*
 * Callable click handler that shows the courses menu dialog fragment for the stored item id,
 * tagged "courses".
 */
package app.actions

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.controller.courses.MenuCoursesDialogFragment
import app.lock.LockUnlocker

class CourseOpenAction(
    lockUnlocker: LockUnlocker,
    context: Context,
    private val itemId: Long,
    private val fragmentManager: FragmentManager
) : (Context) -> Unit {

    override fun invoke(context: Context) {
        val fragment = MenuCoursesDialogFragment.newInstance(itemId)
        // The tag matches CoursesAction, so both actions register their fragment under the same
        // name.
        fragment.show(fragmentManager, "courses")
    }
}
