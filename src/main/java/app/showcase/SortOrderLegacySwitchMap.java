/*
 * Maps only the four name and date SortType constants, by ordinal, to 1 to 4 in a table built at
 * class initialisation. TypeAscending, TypeDescending and None get no entry and read 0.
 */
package app.showcase;

import com.pelneria.android.surge9.content.constant.SortType;

public final class SortOrderLegacySwitchMap {

        public static final int[] $SwitchMap$app$mapping$completion$SortOption =
                new int[SortType.values().length];

        static {
            $SwitchMap$app$mapping$completion$SortOption[SortType.NameAscending.ordinal()] = 1;
            $SwitchMap$app$mapping$completion$SortOption[SortType.NameDescending.ordinal()] = 2;
            $SwitchMap$app$mapping$completion$SortOption[SortType.DateAscending.ordinal()] = 3;
            $SwitchMap$app$mapping$completion$SortOption[SortType.DateDescending.ordinal()] = 4;
        }

}
