/*
 * Builds five ordinal-indexed int tables, all filled once in source order by the static
 * initializer when the class is first used. One numbers four LearningPathItem.State values, two
 * give separate numberings of ActivityType and two of UnlockableItemType. The paired tables for
 * the same enum differ in which constants they include and in order, so a value read from one does
 * not match the value from its twin. Constants not assigned in a table read 0.
 */
package app.coaching.quiz.ui;

import app.learning.path.LearningPathItem;
import com.pelneria.android.surge9.common.model.constant.UnlockableItemType;
import com.pelneria.android.surge9.script.data.constant.ActivityType;

public final class ActivityUnlockMaps {
    /**
     * Only this table is created in its declaration; the other four are blank finals that the
     * static block must assign exactly once before it ends, or the class won't compile.
     */
    public static final int[] $SwitchMap$app$learning$path$LearningPathItem$State = new int[LearningPathItem.State.values().length];
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType;
    public static final int[] $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType;
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$;
    public static final int[] $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType$;

    static {
        // UNLOCKED, COMPETENCY, COMPLETED and DEFAULT read 1 to 4; any other State reads 0.
        $SwitchMap$app$learning$path$LearningPathItem$State[LearningPathItem.State.UNLOCKED.ordinal()] = 1;
        $SwitchMap$app$learning$path$LearningPathItem$State[LearningPathItem.State.COMPETENCY.ordinal()] = 2;
        $SwitchMap$app$learning$path$LearningPathItem$State[LearningPathItem.State.COMPLETED.ordinal()] = 3;
        $SwitchMap$app$learning$path$LearningPathItem$State[LearningPathItem.State.DEFAULT.ordinal()] = 4;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType = new int[ActivityType.values().length];
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Practice.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Quiz.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Challenge.ordinal()] = 3;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.CoachingSession.ordinal()] = 4;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Survey.ordinal()] = 5;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Observation.ordinal()] = 6;
        // Sized by UnlockableItemType.values().length so that every constant's ordinal is in
        // range, including ones left unnumbered.
        $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType = new int[UnlockableItemType.values().length];
        $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType[UnlockableItemType.Quiz.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType[UnlockableItemType.Course.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType[UnlockableItemType.Resource.ordinal()] = 3;
        $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType[UnlockableItemType.Flashcard.ordinal()] = 4;
        $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType[UnlockableItemType.Primer.ordinal()] = 5;
        $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType[UnlockableItemType.Checklist.ordinal()] = 6;
        // This second ActivityType table swaps the last two numbers: Observation reads 5 and
        // Survey 6, the reverse of the table above.
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$ = new int[ActivityType.values().length];
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$[ActivityType.Practice.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$[ActivityType.Quiz.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$[ActivityType.Challenge.ordinal()] = 3;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$[ActivityType.CoachingSession.ordinal()] = 4;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$[ActivityType.Observation.ordinal()] = 5;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$[ActivityType.Survey.ordinal()] = 6;
        // Covers only four UnlockableItemType constants, so Resource and Primer read 0 here though
        // they read 3 and 5 in the first table, and Flashcard reads 3 instead of 4.
        $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType$ = new int[UnlockableItemType.values().length];
        $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType$[UnlockableItemType.Quiz.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType$[UnlockableItemType.Course.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType$[UnlockableItemType.Flashcard.ordinal()] = 3;
        $SwitchMap$com$leap9$android$surge9$common$model$constant$UnlockableItemType$[UnlockableItemType.Checklist.ordinal()] = 4;
    }
}
