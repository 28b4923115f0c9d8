/*
 * Subclasses implement onLoaded; the companion's onLoaded lets code outside the class call this
 * protected hook on a given host.
 */
package app.coaching.quiz.ui

import androidx.fragment.app.Fragment

/** A screen whose content waits in its progressContainer while something loads for it. */
abstract class ProgressHost : Fragment() {

    /** The load is done and its content shown. */
    protected abstract fun onLoaded()

    companion object {
        fun onLoaded(host: ProgressHost) = host.onLoaded()
    }
}
