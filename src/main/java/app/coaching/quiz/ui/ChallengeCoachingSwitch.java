/*
 * Gives Challenge case 1 and CoachingSession case 2 in a table indexed by ordinal(), so every
 * other ActivityType constant reads 0. The table is filled once, during class initialization.
 */
package app.coaching.quiz.ui;

import com.pelneria.android.surge9.script.data.constant.ActivityType;

public final class ChallengeCoachingSwitch {
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType = new int[ActivityType.values().length];

    static {
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Challenge.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.CoachingSession.ordinal()] = 2;
    }
}
