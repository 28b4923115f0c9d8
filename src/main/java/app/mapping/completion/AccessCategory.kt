/*
 * Declares a single access category constant with no data or behavior.
 */
package app.mapping.completion

enum class AccessCategory {
    AC,
}
