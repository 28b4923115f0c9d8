/*
 * Wraps a string in a CharSequence type of its own, so callers can tell it apart and show it as
 * is, with no term replacement.
 */
package app.terms

class RawText(private val text: String) : CharSequence {

    override val length: Int
        get() = text.length

    override fun get(index: Int): Char {
        return text[index]
    }

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
        return text.subSequence(startIndex, endIndex)
    }

    override fun toString(): String {
        return text
    }
}
