/*
 * Sort orders by name, date or type, each ascending or descending, plus None.
 */
package com.pelneria.android.surge9.content.constant

/** Sort orders of a list; the name travels as the last segment of the sorting URI. */
enum class SortType {
    None,
    NameAscending,
    NameDescending,
    DateAscending,
    DateDescending,
    TypeAscending,
    TypeDescending;

    /**
     * all holds the six orders other than None, in declaration order.
     */
    companion object {
        /** Every sort order but None. */
        val all: List<SortType> get() = values().filter { it != None }
    }
}
