package app.branding

import com.pelneria.android.surge9.script.data.model.Colour

/**
 * Process-wide map with no eviction, so every distinct string parsed stays cached.
 */
object ColorCache {
    private val colorCache = HashMap<String, Int>()

    // Parses an "r,g,b" string (missing parts count as 0) and caches the result.
    fun parseColor(value: String): Int {
        // Components are not trimmed, so "1, 2,3" fails toInt on " 2" and throws
        // NumberFormatException.
        val rgb = value.split(",")
        val color = Colour.rgb(rgb.getOrElse(0) { "0" }.toInt(), rgb.getOrElse(1) { "0" }.toInt(), rgb.getOrElse(2) { "0" }.toInt())
        colorCache[value] = color
        return color
    }

    /**
     * Null in gives null out; otherwise the cached value, parsing on the first miss.
     */
    fun getCachedColor(value: String?): Int? {
        return if (value == null) null else colorCache[value] ?: parseColor(value)
    }
}
