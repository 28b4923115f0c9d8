/*
 * The three navigation callbacks a quiz screen implements.
 */
package app.coaching.quiz.ui

/** A quiz screen's answers to back, outside-touch and up presses (true = handled). */
interface OnNavigationListener {
    fun onBackPress(): Boolean
    fun onTouchOutside(): Boolean
    fun onUpClick(): Boolean
}
