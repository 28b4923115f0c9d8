/*
 * Builds four fixed lookup tables, each an int array indexed by an enum constant's ordinal, that
 * turn an ActivityType, an ActivityResultPage.Section or an ActivityAttempt.Outcome into a small
 * number counting up from 1. All four are filled once, in source order, by the static initializer
 * when the class is first used, and nothing here writes them again. Any constant not given a
 * number reads 0, the default for a new int array.
 */
package app.coaching.quiz.ui;

import com.pelneria.android.surge9.script.data.constant.ActivityType;

public final class ActivityReviewSectionMaps {
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType = new int[ActivityType.values().length];
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$;
    public static final int[] $SwitchMap$app$coaching$quiz$ui$ActivityResultPage$Section;
    public static final int[] $SwitchMap$app$coaching$quiz$ui$ActivityAttempt$Outcome;

    static {
        // Quiz through Observation read 1 to 6 in listing order; an ActivityType not listed here
        // reads 0.
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Quiz.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Practice.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Challenge.ordinal()] = 3;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.CoachingSession.ordinal()] = 4;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Survey.ordinal()] = 5;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Observation.ordinal()] = 6;
        // A second numbering of ActivityType covering only Practice, Challenge and Survey, so the
        // same constant gets a different number here: Survey reads 3 in this table but 5 in the
        // one above, and Quiz reads 0.
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$ = new int[ActivityType.values().length];
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$[ActivityType.Practice.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$[ActivityType.Challenge.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$[ActivityType.Survey.ordinal()] = 3;
        // Sizing from values().length keeps every Section ordinal a valid index;
        // CoachingSessionSubmission, for example, reads 7.
        $SwitchMap$app$coaching$quiz$ui$ActivityResultPage$Section = new int[ActivityResultPage.Section.values().length];
        $SwitchMap$app$coaching$quiz$ui$ActivityResultPage$Section[ActivityResultPage.Section.ReviewYourAnswers.ordinal()] = 1;
        $SwitchMap$app$coaching$quiz$ui$ActivityResultPage$Section[ActivityResultPage.Section.ReinforcementSchedule.ordinal()] = 2;
        $SwitchMap$app$coaching$quiz$ui$ActivityResultPage$Section[ActivityResultPage.Section.Awards.ordinal()] = 3;
        $SwitchMap$app$coaching$quiz$ui$ActivityResultPage$Section[ActivityResultPage.Section.Recommendations.ordinal()] = 4;
        $SwitchMap$app$coaching$quiz$ui$ActivityResultPage$Section[ActivityResultPage.Section.Leaderboard.ordinal()] = 5;
        $SwitchMap$app$coaching$quiz$ui$ActivityResultPage$Section[ActivityResultPage.Section.History.ordinal()] = 6;
        $SwitchMap$app$coaching$quiz$ui$ActivityResultPage$Section[ActivityResultPage.Section.CoachingSessionSubmission.ordinal()] = 7;
        $SwitchMap$app$coaching$quiz$ui$ActivityResultPage$Section[ActivityResultPage.Section.CoachSelection.ordinal()] = 8;
        // Only the two failing outcomes are numbered; every other Outcome reads 0.
        $SwitchMap$app$coaching$quiz$ui$ActivityAttempt$Outcome = new int[ActivityAttempt.Outcome.values().length];
        $SwitchMap$app$coaching$quiz$ui$ActivityAttempt$Outcome[ActivityAttempt.Outcome.FailedSuddenDeath.ordinal()] = 1;
        $SwitchMap$app$coaching$quiz$ui$ActivityAttempt$Outcome[ActivityAttempt.Outcome.FailedTimeout.ordinal()] = 2;
    }
}
