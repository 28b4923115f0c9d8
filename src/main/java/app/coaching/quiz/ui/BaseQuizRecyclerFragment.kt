/*
 * Gives list screens inside the menu dialog the same back, up and outside-touch handling as the
 * quiz base fragments, plus a lazily read showcase id.
 */
package app.coaching.quiz.ui

import app.actions.ShowcaseStore
import app.activity.MenuDialogChildRecyclerFragment

/** A quiz list screen: a recycler inside the menu dialog, with back, up and outside touches. */
abstract class BaseQuizRecyclerFragment : MenuDialogChildRecyclerFragment() {
    /** The current showcase's id, read once (as in BaseQuizFragment). */
    val showcaseId: Long by lazy { ShowcaseStore.getInstance(context!!)!!.showcaseId }
    open fun onBackPress(): Boolean = performBack()
    open fun onTouchOutside(): Boolean = true
    open fun onUpClick(): Boolean = onBackPress()
    override fun handlesBackPress(): Boolean = onBackPress()
    override fun handlesNavigationUp(): Boolean = onUpClick()
    /**
     * Negated: the default onTouchOutside() of true reports false to the host.
     */
    override fun handlesOutsideTouch(): Boolean = !onTouchOutside()
}
