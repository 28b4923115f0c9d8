/*
 * Gives six ActivityType constants a case number from 1 to 6, Practice first, in a table indexed
 * by ordinal(). The table is filled once when the class initializes.
 */
package app.coaching.quiz.ui;

import com.pelneria.android.surge9.script.data.constant.ActivityType;

public final class ActivityOrderSwitch {
    /**
     * Sized from values().length so every constant has a slot. Constants not set below keep 0, the
     * int array default, and so match none of the numbered cases.
     */
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType = new int[ActivityType.values().length];

    static {
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Practice.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Challenge.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Quiz.ordinal()] = 3;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.CoachingSession.ordinal()] = 4;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Survey.ordinal()] = 5;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Observation.ordinal()] = 6;
    }
}
