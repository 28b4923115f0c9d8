package app.showcase;

import app.mapping.completion.SortOption;

/**
 * Only the four name and date options get labels here; TypeAscending, TypeDescending and None stay
 * 0 and reach the default branch.
 */
public final class SortOrderLegacySwitchMap {

        public static final int[] $SwitchMap$app$mapping$completion$SortOption =
                new int[SortOption.values().length];

        static {
            $SwitchMap$app$mapping$completion$SortOption[SortOption.NameAscending.ordinal()] = 1;
            $SwitchMap$app$mapping$completion$SortOption[SortOption.NameDescending.ordinal()] = 2;
            $SwitchMap$app$mapping$completion$SortOption[SortOption.DateAscending.ordinal()] = 3;
            $SwitchMap$app$mapping$completion$SortOption[SortOption.DateDescending.ordinal()] = 4;
        }

}
