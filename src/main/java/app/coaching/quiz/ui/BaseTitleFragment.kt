/*
 * Child quiz screen whose toolbar stays visible and takes its title from title2 through r.z.v.b.
 * When its view is created it removes the extra options item from a BaseToolbarFragment parent's
 * toolbar, and onStart rebuilds that parent's menu.
 */
package app.coaching.quiz.ui

import android.os.Bundle
import android.view.View
import com.swissvbs.asco.reinforce.R

abstract class BaseTitleFragment : BaseQuizFragment() {

    abstract val title2: CharSequence

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar?.title = context?.let { r.z.v.b(it, title2.toString()) }
        // drop the extra options item from the parent's menu
        (parentFragment as? BaseToolbarFragment)?.toolbar?.menu?.removeItem(R.id.extra_options)
    }

    override fun onStart() {
        super.onStart()

        // rebuild the parent's toolbar menu
        (parentFragment as? BaseToolbarFragment)?.inflateToolbarMenu()
    }

    /**
     * Returning false lets a BaseToolbarFragment parent pop this screen when isToolbarHidden is
     * called on it.
     */
    override fun isToolbarHidden(): Boolean {
        return false
    }
}
