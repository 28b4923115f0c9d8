/*
 * Maps SortType ordinals to case numbers 1 to 7, covering the name, date and type orders plus
 * None. These numbers differ from SortOptionOrdinalMapAlt, where TypeAscending is 3 rather than 5,
 * so the two tables cannot be swapped.
 */
package app.resource.dialog;

import com.pelneria.android.surge9.content.constant.SortType;

// Switch case indices for SortOption constants.
public final class SortOptionOrdinalMap {
    public static final int[] sortOptionOrdinals = new int[SortType.values().length];

    static {
        sortOptionOrdinals[SortType.NameAscending.ordinal()] = 1;
        sortOptionOrdinals[SortType.NameDescending.ordinal()] = 2;
        sortOptionOrdinals[SortType.DateAscending.ordinal()] = 3;
        sortOptionOrdinals[SortType.DateDescending.ordinal()] = 4;
        sortOptionOrdinals[SortType.TypeAscending.ordinal()] = 5;
        sortOptionOrdinals[SortType.TypeDescending.ordinal()] = 6;
        sortOptionOrdinals[SortType.None.ordinal()] = 7;
    }
}
