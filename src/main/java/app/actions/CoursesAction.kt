/*
 * Behaves like CourseOpenAction: calling it shows the courses menu dialog fragment for the stored
 * item id.
 */
package app.actions

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.controller.courses.MenuCoursesDialogFragment
import app.lock.LockUnlocker

class CoursesAction(
    lockUnlocker: LockUnlocker,
    context: Context,
    private val itemId: Long,
    private val fragmentManager: FragmentManager
) : (Context) -> Unit {

    override fun invoke(context: Context) {
        // Only the item id reaches the fragment factory; no other state is passed along.
        val fragment = MenuCoursesDialogFragment.newInstance(itemId)
        fragment.show(fragmentManager, "courses")
    }
}
