/*
 * Maps seven SortType constants, by ordinal, to case numbers 1 to 7 in a table filled once at
 * class initialisation.
 */
package app.progress;

import com.pelneria.android.surge9.content.constant.SortType;

public final class SortOrderSwitchMap {

        /**
         * Sized from SortType.values(). For example, DateDescending reads 4 and None reads 7, and
         * any SortType constant not assigned below reads 0.
         */
        public static final int[] $SwitchMap$app$mapping$completion$SortOption =
                new int[SortType.values().length];

        static {
            $SwitchMap$app$mapping$completion$SortOption[SortType.NameAscending.ordinal()] = 1;
            $SwitchMap$app$mapping$completion$SortOption[SortType.NameDescending.ordinal()] = 2;
            $SwitchMap$app$mapping$completion$SortOption[SortType.DateAscending.ordinal()] = 3;
            $SwitchMap$app$mapping$completion$SortOption[SortType.DateDescending.ordinal()] = 4;
            $SwitchMap$app$mapping$completion$SortOption[SortType.TypeAscending.ordinal()] = 5;
            $SwitchMap$app$mapping$completion$SortOption[SortType.TypeDescending.ordinal()] = 6;
            $SwitchMap$app$mapping$completion$SortOption[SortType.None.ordinal()] = 7;
        }

}
