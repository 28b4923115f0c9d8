/*
 * Maps five UnlockableItemType constants, by ordinal, to case numbers 1 to 5 in a table filled at
 * class initialisation. Resource and Journey get no entry, so their slots read 0.
 */
package app.cache.service;

import com.pelneria.android.surge9.common.model.constant.UnlockableItemType;

public final class UnlockableItemTypeSwitchMap2 {

        public static final int[] $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType =
                new int[UnlockableItemType.values().length];

        static {
            $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType[UnlockableItemType.Quiz.ordinal()] =
                    1;
            $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType[UnlockableItemType.Course.ordinal()] =
                    2;
            $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType[UnlockableItemType.Flashcard.ordinal()] =
                    3;

            // Because Resource is skipped in this table, Primer takes 4 here, while the tables
            // that include Resource give Primer 5.
            $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType[UnlockableItemType.Primer.ordinal()] =
                    4;
            $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType[UnlockableItemType.Checklist.ordinal()] =
                    5;
        }
    }
