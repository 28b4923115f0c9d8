/*
 * Parent quiz screen that sets its toolbar title from title3 and hides the view with id
 * getFragmentAreaId when that id is non-zero. It treats its own child back stack as the navigation
 * to unwind: isToolbarHidden, which isNavigationLocked also returns, lets the top child claim the
 * event first and otherwise pops one entry. Child navigation is enabled only while that stack is
 * empty.
 */
package app.coaching.quiz.ui

import android.os.Bundle
import android.view.View

/** Manages toolbar (set Title and Menu) */
abstract class BaseToolbarFragment : BaseQuizFragment(), BackHandlingFragment {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar?.title = title3
        if (getFragmentAreaId() != 0) {
            // hide the unused fragment area
            view.findViewById<View>(getFragmentAreaId())?.visibility = View.GONE
        }
    }

    /**
     * Empty by default; subclasses override it to supply the title used in onViewCreated and after
     * the last child is popped.
     */
    open val title3: CharSequence = ""

    override fun isNavigationLocked() = isToolbarHidden()

    // pops the child back stack unless the top child handles it itself
    override fun isToolbarHidden(): Boolean {
        return with(childFragmentManager) {
            if (backStackEntryCount > 0) {
                val s = this.fragments
                (s.last() as? BaseTitleFragment)?.let { child ->
                    if (child.isToolbarHidden()) {
                        return true
                    }
                }
                (s.last() as? BaseToolbarFragment)?.let { child ->
                    if (child.isToolbarHidden()) {
                        return true
                    }
                }

                // Checked before popping: with one entry left, the pop brings back this fragment's
                // own content, so its title is restored.
                val poppingLast = backStackEntryCount == 1
                popBackStack()
                if (poppingLast) {
                    toolbar?.title = title3
                }
                return true
            }
            // An empty child stack returns false, so nothing is popped and the event is left to
            // the caller.
            false
        }
    }

    fun inflateToolbarMenu() {
        toolbar?.menu?.let { menu -> onCreateDialogOptionsMenu(menu, activity!!.menuInflater) }
    }

    override fun isChildNavigationEnabled(): Boolean {
        val hasBackstack = childFragmentManager.backStackEntryCount > 0
        return !hasBackstack
    }
}
