/*
 * Base for quiz screens that stack child fragments in their own content area. The host's handles*
 * hooks pass to the overridable onBackPress, onUpClick and onTouchOutside. By default, up acts as
 * back, and back pops a child before the host acts. navigateBack() leaves the whole screen,
 * choosing its way out from the parent fragment's type.
 */
package app.coaching.quiz.ui

import androidx.fragment.app.Fragment
import com.swissvbs.asco.reinforce.R

/**
 * Quiz screen that hosts its own child screens (details, question pages, results): a stack of
 * children in its fragment area, back and up handled there first.
 */
abstract class BaseParentQuizFragment : BaseQuizFragment() {

    /** Toolbar title of the screen. */
    open val title: CharSequence = ""

    /** Whether a touch outside the dialog is consumed (true) or may dismiss it (false). */
    open fun onTouchOutside(): Boolean = true

    /**
     * Up acts as back unless a subclass overrides this.
     */
    open fun onUpClick(): Boolean = onBackPress()

    /** Pops a stacked child first; false lets the host handle back. */
    open fun onBackPress(): Boolean = performBack()
    override fun handlesBackPress(): Boolean = onBackPress()
    override fun handlesNavigationUp(): Boolean = onUpClick()
    /**
     * Negated, so the default onTouchOutside() of true reports false to the host.
     */
    override fun handlesOutsideTouch(): Boolean = !onTouchOutside()

    override fun getFragmentAreaId(): Int = R.id.contentContainer

    /** Shows [fragment] on top of the current child, back-stacked under [tag]. */
    fun pushFragment(fragment: Fragment, tag: String?) {
        // replace removes the current child's view; addToBackStack lets popFragment or back bring
        // it back.
        childFragmentManager.beginTransaction()
            .replace(getFragmentAreaId(), fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    /** Drops the top child, if any. */
    fun popFragment() {
        // Only entries added through pushFragment are on this stack; with none, nothing happens.
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        }
    }

    /** Leaves this screen: back through the dialog's stack, or dismisses the dialog at its root. */
    fun navigateBack() {
        // A menu dialog parent pops its own stack and is dismissed once that stack is empty; a
        // dialog child parent steps back itself; any other host gets the activity's back handling.
        val parent = parentFragment
        if (parent is app.activity.BaseMenuDialogFragment) {
            if (!parent.popBackStack()) {
                // dismissAllowingStateLoss lets the dialog close even after its state has been
                // saved.
                parent.dismissAllowingStateLoss()
            }
        } else if (parent is app.activity.MenuDialogChildFragment) {
            parent.performBack()
        } else {
            activity?.onBackPressed()
        }
    }
}
