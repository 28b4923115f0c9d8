/*
 * Builds six ordinal-indexed int tables, filled once by the static initializer in source order.
 * Five separate tables give PreconditionOperator the same numbering, And as 1 and Or as 2, and the
 * sixth numbers six ActivityType constants from 1 to 6. Each table is its own array, so changing
 * an entry in one leaves the others unchanged. Any constant not listed reads 0.
 */
package app.coaching.quiz.ui;

import com.pelneria.android.surge9.script.data.constant.ActivityType;
import com.pelneria.android.surge9.script.data.constant.PreconditionOperator;

public final class PreconditionActivityMaps {
    /**
     * Only this table is created in its declaration; the five below are blank finals that the
     * static block assigns exactly once each, which Java requires for static final fields.
     */
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator = new int[PreconditionOperator.values().length];
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator$;
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator$$;
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator$$$;
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator$$$$;
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType;

    static {
        // If PreconditionOperator has a constant besides And and Or, it reads 0 in all five
        // operator tables.
        $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator[PreconditionOperator.And.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator[PreconditionOperator.Or.ordinal()] = 2;
        // Same contents as the table above but a separate array; the three that follow repeat this
        // pattern, each sized by PreconditionOperator.values().length.
        $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator$ = new int[PreconditionOperator.values().length];
        $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator$[PreconditionOperator.And.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator$[PreconditionOperator.Or.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator$$ = new int[PreconditionOperator.values().length];
        $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator$$[PreconditionOperator.And.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator$$[PreconditionOperator.Or.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator$$$ = new int[PreconditionOperator.values().length];
        $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator$$$[PreconditionOperator.And.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator$$$[PreconditionOperator.Or.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator$$$$ = new int[PreconditionOperator.values().length];
        $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator$$$$[PreconditionOperator.And.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator$$$$[PreconditionOperator.Or.ordinal()] = 2;
        // Numbers Practice, Challenge, Quiz, CoachingSession, Survey and Observation as 1 to 6;
        // with Quiz listed third it reads 3 here, while ActivityReviewSectionMaps gives it 1.
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType = new int[ActivityType.values().length];
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Practice.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Challenge.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Quiz.ordinal()] = 3;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.CoachingSession.ordinal()] = 4;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Survey.ordinal()] = 5;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Observation.ordinal()] = 6;
    }
}
