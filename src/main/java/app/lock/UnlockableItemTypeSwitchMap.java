/*
 * Holds two ordinal-indexed tables over UnlockableItemType with identical numbers: Quiz 1, Course
 * 2, Flashcard 3, Resource 4, Primer 5, Checklist 6. Neither table assigns Journey, so its slot
 * reads 0 in both. Both are filled by one static block when the class is initialised.
 */
package app.lock;

import com.pelneria.android.surge9.common.model.constant.UnlockableItemType;

public final class UnlockableItemTypeSwitchMap {

        public static final int[] $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType =
                new int[UnlockableItemType.values().length];
        /**
         * A blank static final, which Java requires to be assigned exactly once during class
         * initialisation; the static block below does that after filling the first table.
         */
        public static final int[] $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType2;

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
            // Created with the same length as the first table, so both have one slot per
            // UnlockableItemType constant.
            $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType2 =
                    new int[UnlockableItemType.values().length];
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
            // The slot at Checklist.ordinal() reads 6 here, the same as in the first table,
            // whereas the cache-service second table gives Checklist 7.
            $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType2[UnlockableItemType.Checklist.ordinal()] =
                    6;
        }

    }
