/*
 * Orders term replacements by replacement text length, longest first, and keeps one shared
 * comparator instance.
 */
package app.terms

class TermReplacementComparator : Comparator<TermsManager.TermReplacement> {

    override fun compare(lhs: TermsManager.TermReplacement, rhs: TermsManager.TermReplacement): Int {
        return rhs.replacement.length - lhs.replacement.length
    }

    companion object {

        private val INSTANCE = TermReplacementComparator()

        fun getInstance(): TermReplacementComparator {
            return INSTANCE
        }
    }

}
