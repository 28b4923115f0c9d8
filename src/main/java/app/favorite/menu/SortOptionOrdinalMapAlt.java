package app.favorite.menu;

import app.mapping.completion.SortOption;

// Switch case indices for SortOption constants.
public final class SortOptionOrdinalMapAlt {
    /**
     * Only four SortOption constants are mapped; the date options and None read 0.
     */
    public static final int[] sortOptionOrdinals = new int[SortOption.values().length];

    static {
        sortOptionOrdinals[SortOption.NameAscending.ordinal()] = 1;
        sortOptionOrdinals[SortOption.NameDescending.ordinal()] = 2;
        // TypeAscending gets 3 here but 5 in SortOptionOrdinalMap, so indices are not shared.
        sortOptionOrdinals[SortOption.TypeAscending.ordinal()] = 3;
        sortOptionOrdinals[SortOption.TypeDescending.ordinal()] = 4;
    }
}
