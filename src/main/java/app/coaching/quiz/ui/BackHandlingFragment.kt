package app.coaching.quiz.ui

/**
 * Implementers must supply all three read-only flags; none has a default.
 */
interface BackHandlingFragment {
    val isLocked: Boolean
    val isEnabled: Boolean
    val isCompleted: Boolean
}
