/*
 * Holds one int table, filled once by the static initializer, that numbers six ActivityType
 * constants from 1 to 6 by their ordinal: Practice, Challenge, Quiz, CoachingSession, Survey,
 * Observation.
 */
package app.coaching.quiz.ui;

import com.pelneria.android.surge9.script.data.constant.ActivityType;

public final class ActivityTypeMap {
    /**
     * Indexing is by ordinal, so the numbers follow the listing below rather than the enum's own
     * order; Quiz reads 3 here whatever its ordinal is.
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
