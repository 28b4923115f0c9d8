/*
 * Maps SortType ordinals to case numbers for four sort orders only, NameAscending 1 through
 * TypeDescending 4. Any other SortType, such as DateAscending, reads 0 here.
 */
package app.favorite.menu;

import com.pelneria.android.surge9.content.constant.SortType;

// Switch case indices for SortOption constants.
public final class SortOptionOrdinalMapAlt {
    public static final int[] sortOptionOrdinals = new int[SortType.values().length];

    static {
        sortOptionOrdinals[SortType.NameAscending.ordinal()] = 1;
        sortOptionOrdinals[SortType.NameDescending.ordinal()] = 2;
        sortOptionOrdinals[SortType.TypeAscending.ordinal()] = 3;
        sortOptionOrdinals[SortType.TypeDescending.ordinal()] = 4;
    }
}
