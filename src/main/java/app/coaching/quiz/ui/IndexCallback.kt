/*
 * Adapts an (Int) callback to a (Boolean, Int) function, ignoring the Boolean.
 */
package app.coaching.quiz.ui

internal class IndexCallback(private val callback: (Int) -> Unit): Function2<Boolean, Int, Unit> {
    override fun invoke(p1: Boolean, p2: Int) {
        callback(p2)
    }

}
