/*
 * Keeps two ordinal-indexed int tables filled once by the static initializer: one numbers
 * ActivityType's Practice and Challenge as 1 and 2, the other numbers the seven listed SortType
 * constants from 1 to 7 in the order name, type, date, each ascending then descending, then None.
 */
package app.coaching.quiz.ui;

import com.pelneria.android.surge9.content.constant.SortType;
import com.pelneria.android.surge9.script.data.constant.ActivityType;

public final class ActivitySortOrderMaps {
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType = new int[ActivityType.values().length];
    public static final int[] $SwitchMap$app$content$list$SortOption;

    static {
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Practice.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Challenge.ordinal()] = 2;
        // Sized by SortType.values().length, so a SortType constant not listed below reads 0
        // rather than failing the lookup.
        $SwitchMap$app$content$list$SortOption = new int[SortType.values().length];
        $SwitchMap$app$content$list$SortOption[SortType.NameAscending.ordinal()] = 1;
        $SwitchMap$app$content$list$SortOption[SortType.NameDescending.ordinal()] = 2;
        $SwitchMap$app$content$list$SortOption[SortType.TypeAscending.ordinal()] = 3;
        $SwitchMap$app$content$list$SortOption[SortType.TypeDescending.ordinal()] = 4;
        $SwitchMap$app$content$list$SortOption[SortType.DateAscending.ordinal()] = 5;
        $SwitchMap$app$content$list$SortOption[SortType.DateDescending.ordinal()] = 6;
        $SwitchMap$app$content$list$SortOption[SortType.None.ordinal()] = 7;
    }
}
