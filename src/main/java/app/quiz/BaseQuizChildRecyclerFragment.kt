/*
 * Sets the toolbar title on every start, after the base class's onStart has run, and skips it when
 * there is no toolbar.
 */
package app.quiz

import app.activity.MenuDialogChildRecyclerFragment

/** A recycler screen stacked inside quiz details (awards), with a fixed title. */
abstract class BaseQuizChildRecyclerFragment : MenuDialogChildRecyclerFragment() {
    abstract val title: CharSequence

    override fun onStart() {
        super.onStart()
        toolbar?.title = title
    }
}
