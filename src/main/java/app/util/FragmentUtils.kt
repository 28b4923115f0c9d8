/*
 * Finds the most recently added fragment in a FragmentManager's list.
 */
package app.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentUtils {
fun getLastFragment(fragmentManager: FragmentManager): Fragment? {
    val fragments = fragmentManager.fragments
    if (fragments.isNotEmpty()) {
        var i = fragments.size
        // Walks from the end so the last non-null entry wins; an empty or all-null list gives
        // null.
        while (--i >= 0) {
            if (fragments[i] != null) {
                return fragments[i]
            }
        }
    }
    return null
}
}
