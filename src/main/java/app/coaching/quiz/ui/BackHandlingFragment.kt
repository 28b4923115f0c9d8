package app.coaching.quiz.ui

/**
 * Implementers must supply all three read-only flags; none has a default.
 */
interface BackHandlingFragment {
    fun isNavigationLocked(): Boolean
    fun isChildNavigationEnabled(): Boolean
    fun isToolbarHidden(): Boolean

    /** Back pressed: true when this fragment consumed it, false lets the dialog pop or close. */
    fun handlesBackPress(): Boolean = isNavigationLocked()

    /** Toolbar up: true when this fragment consumed it. */
    fun handlesNavigationUp(): Boolean = isToolbarHidden()

    /** Touch outside the dialog: true when it may close the dialog. */
    fun handlesOutsideTouch(): Boolean = isChildNavigationEnabled()
}
