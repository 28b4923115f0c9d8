package app.coaching.quiz.ui

import app.activity.MenuDialogChildRecyclerFragment

/** A quiz list screen: a recycler inside the menu dialog, with back, up and outside touches. */
abstract class BaseQuizRecyclerFragment : MenuDialogChildRecyclerFragment() {
    open fun onBackPress(): Boolean = performBack()
    open fun onTouchOutside(): Boolean = true
    open fun onUpClick(): Boolean = onBackPress()
    override fun handlesBackPress(): Boolean = onBackPress()
    override fun handlesNavigationUp(): Boolean = onUpClick()
    override fun handlesOutsideTouch(): Boolean = !onTouchOutside()
}
