/*
 * Gives six UnlockableItemType constants case numbers 1 to 6, Quiz first and Checklist last, in a
 * table indexed by ordinal().
 */
package app.reinforce;

import com.pelneria.android.surge9.common.model.constant.UnlockableItemType;

public final class UnlockableItemTypeSwitch {
    /**
     * Sized by values().length at class initialization. A type added to the enum later reads 0
     * until a line sets its entry, and the numbers follow the order of the lines below.
     */
    public static final int[] $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType = new int[UnlockableItemType.values().length];

    static {
        $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType[UnlockableItemType.Quiz.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType[UnlockableItemType.Course.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType[UnlockableItemType.Flashcard.ordinal()] = 3;
        $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType[UnlockableItemType.Resource.ordinal()] = 4;
        $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType[UnlockableItemType.Primer.ordinal()] = 5;
        $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType[UnlockableItemType.Checklist.ordinal()] = 6;
    }
}
