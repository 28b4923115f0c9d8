/*
 * Base for fragments nested in a BaseMenuDialogFragment, either directly or through other
 * MenuDialogChildFragment parents. Back navigation and child opening walk up parentFragment until
 * some fragment can act on its own child back stack. The toolbar belongs to the nearest
 * BaseMenuDialogFragment ancestor. onStart builds its menu and icon, onStop clears the menu, and a
 * back stack listener resets the icon and hides the area once the stack empties.
 */
package app.activity

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.coaching.quiz.ui.BackHandlingFragment
import app.util.FragmentUtils

abstract class MenuDialogChildFragment : Fragment(), BackHandlingFragment {

    /**
     * Despite the name, this resolves to the nearest BaseMenuDialogFragment ancestor, or null.
     * Being lazy it is cached on first read, so a read before attachment keeps null.
     */
    val currentChildFragment: BaseMenuDialogFragment? by lazy {
        when (this.parentFragment) {
            is BaseMenuDialogFragment-> parentFragment as BaseMenuDialogFragment
            is MenuDialogChildFragment -> (parentFragment as MenuDialogChildFragment).currentChildFragment
            else -> null
        }
    }

    /**
     * Mirrors setHasOptionsMenu; menu calls reach the last child only while this is true.
     */
    private var hasMenu = false
    var viewCache: HashMap<*,*>? = null
    open fun clearViewCache() {
        viewCache?.let {
            it.clear()
        }
    }

    val toolbar: Toolbar?
        get() = currentChildFragment?.getToolbar()

    open fun pressDialogBack() {
        val fragment = currentChildFragment
        if (fragment != null) {
            (fragment.dialog as OutsideTouchDialog).onBackPressed()
        }
    }

    /**
     * Returns true if backward navigation was consumed by this fragment, false otherwise.
     */
    fun performBack(): Boolean {
        // Precedence: this fragment's own child stack, then a MenuDialogChildFragment parent
        // recursively, then the dialog's child stack. For example, with nothing stacked here and
        // one entry in the dialog, the dialog entry is popped and true returned.
        val childManager = childFragmentManager
        if (childManager.backStackEntryCount > 0) {
            // If this fragment contains a stacked child fragment return true
            // to indicate navigation consumed by the child fragment.
            childManager.popBackStack()
            return true
        } else {
            // If we're deep in a fragment nest delegate backward navigation to the parent.
            val parent = parentFragment
            if (parent is MenuDialogChildFragment) {
                return parent.performBack()
            } else if (parent is BaseMenuDialogFragment) {
                if (parent.childFragmentManager.backStackEntryCount > 0) {
                    // If there are no child fragments here, pop the parent's back stack.
                    parent.childFragmentManager.popBackStack()
                    return true
                }
            }
        }

        return false
    }


    /**
     * Returns true if backward navigation was consumed by this fragment, false otherwise.
     */
    fun popBackStackImmediate(): Boolean {
        // Walks the same way as performBack but pops synchronously, and at the dialog level
        // returns BaseMenuDialogFragment.popBackStack's result.
        return if (childFragmentManager.backStackEntryCount > 0) {
            // If this fragment contains a stacked child fragment return true
            // to indicate navigation consumed by the child fragment.
            childFragmentManager.popBackStackImmediate()
            true
        } else {
            // If we're deep in a fragment nest delegate backward navigation to the parent.
            var parent = parentFragment
            if (parent is MenuDialogChildFragment) {
                return parent.popBackStackImmediate()
            } else if (parent is BaseMenuDialogFragment) {
                return parent.popBackStack()
            }

            false
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the fragment picked by FragmentUtils.getLastFragment gets the item; with no such
        // fragment or with hasMenu false, the item counts as unhandled.
        val fragment = FragmentUtils.getLastFragment(childFragmentManager)

        when {
            fragment != null -> return hasMenu && fragment.onOptionsItemSelected(item)
            else -> return false
        }
    }

    open fun onCreateDialogOptionsMenu(menu: Menu, inflater: MenuInflater) {

    }

    override fun setHasOptionsMenu(hasMenu: Boolean) {
        this.hasMenu = hasMenu
        super.setHasOptionsMenu(hasMenu)
    }

    open fun shouldAlwaysDisplayUpIcon(): Boolean {
        return true
    }

    override fun isNavigationLocked(): Boolean {
        return false
    }

    override fun isChildNavigationEnabled(): Boolean {
        return true
    }

    override fun isToolbarHidden(): Boolean {
        return false
    }

    open fun getFragmentAreaId(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onStart() {
        super.onStart()
        // Builds the menu on the ancestor dialog's toolbar using the activity's inflater; skipped
        // when there is no ancestor toolbar.
        val toolbar = toolbar
        if (toolbar != null) {
            val menu = toolbar.menu
            val inflater = this.activity!!.menuInflater
            onCreateDialogOptionsMenu(menu, inflater)
            updateNavigationIcon(toolbar)
        }

        childFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                // Acts only once the child stack is empty: it recomputes the icon and, for
                // fragments with an area, hides the area that openFragmentInStack showed.
                if (childFragmentManager.backStackEntryCount == 0) {
                    refreshNavigationIcon(this@MenuDialogChildFragment)
                    if (getFragmentAreaId() != 0) {
                        val fragmentBackground = view?.findViewById(getFragmentAreaId()) as? View
                        fragmentBackground?.setVisibility(View.GONE)
                    }
                }
            }
        })

    }

    override fun onStop() {
        val toolbar = toolbar
        if (toolbar != null) {
            toolbar.menu?.clear()
        }

        super.onStop()
    }

    /**
     * Climbs to the nearest ancestor that can stack. A child parent with a nonzero area stacks the
     * fragment itself, one without an area passes the request up, and a dialog parent stacks it.
     * Any other parent, including none, throws.
     */
    fun openChildFragment(fragment: MenuDialogChildFragment, tag: String?) {
        val parent = parentFragment
        if (parent is MenuDialogChildFragment) {
            if (parent.getFragmentAreaId() != 0) {
                parent.openFragmentInStack(fragment, tag)
            }
            else {
                parent.openChildFragment(fragment, tag)
            }
        } else if (parent is BaseMenuDialogFragment) {
            parent.openFragmentInStack(fragment, tag)
        } else {
            throw IllegalStateException("Parent fragment must be " + MenuDialogChildFragment::class.java.getName() + " or " + BaseMenuDialogFragment::class.java.getName())
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val fragment = FragmentUtils.getLastFragment(childFragmentManager)
        if (fragment != null && hasMenu) {
            fragment.onPrepareOptionsMenu(menu)
        }
    }

    /**
     * Adds the fragment to the area's container, puts it on the back stack so back navigation can
     * remove it, and shows the area. Ids of zero or below do nothing.
     */
    fun openFragmentInStack(fragment: MenuDialogChildFragment, tag: String?) {
        val id = getFragmentAreaId()
        if (id > 0) {
            val manager = childFragmentManager
            val transaction = manager.beginTransaction()
            transaction.add(id, fragment, tag)
            transaction.addToBackStack(null)
            transaction.commit()

            val fragmentBackground = view?.findViewById(id) as? View
            fragmentBackground?.setVisibility(View.VISIBLE)
        }
    }

    protected fun setToolbarTitle(string: CharSequence?) {
        // Requires a BaseMenuDialogFragment ancestor; the !! throws otherwise.
        val toolbar = currentChildFragment!!.getToolbar();
        if (toolbar != null) {
            toolbar.title = string
        }
    }

    private fun updateNavigationIcon(toolbar: Toolbar) {
        // Shows the icon when the subclass wants it, when nested under a child fragment, or when
        // children are stacked. The base shouldAlwaysDisplayUpIcon returns true, so subclasses
        // must override it to clear the icon at top level.
        if (shouldAlwaysDisplayUpIcon() || parentFragment is MenuDialogChildFragment || childFragmentManager.backStackEntryCount > 0)
            toolbar.navigationIcon = r.z.v.a(toolbar)
        else
            toolbar.navigationIcon = null
    }

    companion object {

        /**
         * Lets the anonymous back stack listener reach the private updateNavigationIcon.
         */
        internal fun refreshNavigationIcon(fragment: MenuDialogChildFragment) {
            val toolbar = fragment.toolbar
            if (toolbar != null) {
                fragment.updateNavigationIcon(toolbar)
            }
        }
    }

}
