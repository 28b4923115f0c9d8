/*
 * Sets the toolbar title from the subclass's title every time the screen starts.
 */
package app.coaching.quiz.ui

/** A quiz child screen with a fixed title. */
abstract class BaseChildQuizFragment : BaseQuizFragment() {
    abstract val title: CharSequence

    override fun onStart() {
        super.onStart()
        toolbar?.title = title
    }
}
