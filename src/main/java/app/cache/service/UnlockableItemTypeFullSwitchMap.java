/*
 * Holds two ordinal-indexed tables over UnlockableItemType, each filled by its own static block
 * when the class is initialised. The first numbers six constants and has no entry for Journey, so
 * Journey reads 0 there. The second adds Journey as 6 and moves Checklist from 6 to 7. A caller
 * must read the table whose numbering it expects, since the same constant can yield different
 * numbers in the two.
 */
package app.cache.service;

import com.pelneria.android.surge9.common.model.constant.UnlockableItemType;

public final class UnlockableItemTypeFullSwitchMap {
        /**
         * Both arrays take their length from values().length, so every constant has a slot even
         * when no number is assigned to it.
         */
        public static final int[] $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType =
                new int[UnlockableItemType.values().length];

        static {
            $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType[UnlockableItemType.Quiz.ordinal()] =
                    1;
            $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType[UnlockableItemType.Course.ordinal()] =
                    2;
            $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType[UnlockableItemType.Flashcard.ordinal()] =
                    3;

            $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType[UnlockableItemType.Resource.ordinal()] =
                    4;
            $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType[UnlockableItemType.Primer.ordinal()] =
                    5;
            $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType[UnlockableItemType.Checklist.ordinal()] =
                    6;
        }
        /**
         * Static initialisers run in textual order, so this array is created after the first table
         * is filled. Both are complete before any other class can read either field.
         */
        public static final int[] $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType2 =
                new int[UnlockableItemType.values().length];
        static {
            $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType2[UnlockableItemType.Quiz.ordinal()] =
                    1;
            $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType2[UnlockableItemType.Course.ordinal()] =
                    2;
            $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType2[UnlockableItemType.Flashcard.ordinal()] =
                    3;

            $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType2[UnlockableItemType.Resource.ordinal()] =
                    4;
            $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType2[UnlockableItemType.Primer.ordinal()] =
                    5;
            // Journey is numbered only in this second table: the slot at Journey.ordinal() is 6
            // here but stays 0 in the first table.
            $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType2[UnlockableItemType.Journey.ordinal()] =
                    6;
            // Checklist is 7 here but 6 in the first table, so a number read from one table cannot
            // be matched against cases written for the other.
            $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType2[UnlockableItemType.Checklist.ordinal()] =
                    7;
        }

}
