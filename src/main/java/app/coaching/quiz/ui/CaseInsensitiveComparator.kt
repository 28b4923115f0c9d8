/*
 * Orders strings alphabetically while ignoring case, so "apple" sorts before "Banana"; a null
 * argument throws at the !! operator.
 */
package app.coaching.quiz.ui

internal object CaseInsensitiveComparator : Comparator<String> {
    override fun compare(o1: String?, o2: String?) = o1!!.compareTo(o2!!, ignoreCase = true)
}
