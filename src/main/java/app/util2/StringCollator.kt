/*
 * Compares strings with an English collator and negates the result for descending order.
 */
package app.util2

import java.text.Collator
import java.util.Locale

object StringCollator {

    fun compareStrings(x: String?, y: String?, isAscending: Boolean): Int {
        val comparison = Collator.getInstance(Locale.ENGLISH).compare(x, y)
        return if (isAscending) comparison else -comparison
    }
}
