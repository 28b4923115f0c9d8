package app.resource.dialog;

import app.mapping.completion.SortOption;

// Switch case indices for SortOption constants.
public final class SortOptionOrdinalMap {
    /**
     * One slot per SortOption ordinal; unassigned slots stay 0, which matches no case.
     */
    public static final int[] sortOptionOrdinals = new int[SortOption.values().length];

    static {
        sortOptionOrdinals[SortOption.NameAscending.ordinal()] = 1;
        sortOptionOrdinals[SortOption.NameDescending.ordinal()] = 2;
        sortOptionOrdinals[SortOption.DateAscending.ordinal()] = 3;
        sortOptionOrdinals[SortOption.DateDescending.ordinal()] = 4;
        sortOptionOrdinals[SortOption.TypeAscending.ordinal()] = 5;
        sortOptionOrdinals[SortOption.TypeDescending.ordinal()] = 6;
        // None is listed last here, so it gets index 7 whatever its ordinal is.
        sortOptionOrdinals[SortOption.None.ordinal()] = 7;
    }
}
