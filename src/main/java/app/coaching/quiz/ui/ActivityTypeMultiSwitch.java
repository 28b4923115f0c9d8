/*
 * Holds fifteen int tables indexed by ordinal(), each giving the listed constants of one enum a
 * case number starting at 1. The enums are ActivityType, ActivityDetails.SectionType,
 * ActivityStatus, CoachingSessionStatus and PracticeCompletionType. Every table is created and
 * filled in the static initializer when the class first initializes. Tables over the same enum are
 * separate arrays with their own numbering, so a case number means something only in the table it
 * came from.
 */
package app.coaching.quiz.ui;

import com.pelneria.android.surge9.content.constant.CoachingSessionStatus;
import com.pelneria.android.surge9.script.data.constant.ActivityType;
import com.pelneria.android.surge9.script.data.constant.PracticeCompletionType;

import app.data.constant.ActivityStatus;

public final class ActivityTypeMultiSwitch {
    /**
     * Only this array is created at its declaration. The others are blank finals that the static
     * block must assign exactly once, so deleting one of their new int[] lines stops compilation.
     * Entries are keyed by ordinal() at initialization, so reordering an enum's constants keeps
     * each mapping correct.
     */
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType = new int[ActivityType.values().length];
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$;
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$$;
    public static final int[] $SwitchMap$app$reinforce$coaching$ActivityDetails$SectionType;
    public static final int[] $SwitchMap$app$data$constant$ActivityStatus;
    public static final int[] $SwitchMap$app$data$constant$ActivityStatus$;
    public static final int[] $SwitchMap$app$data$constant$ActivityStatus$$;
    public static final int[] $SwitchMap$app$data$constant$ActivityStatus$$$;
    public static final int[] $SwitchMap$com$leap9$android$surge9$content$constant$CoachingSessionStatus;
    public static final int[] $SwitchMap$app$data$constant$ActivityStatus$$$$;
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$$$;
    public static final int[] $SwitchMap$app$data$constant$ActivityStatus$$$$$;
    public static final int[] $SwitchMap$app$data$constant$ActivityStatus$$$$$$;
    public static final int[] $SwitchMap$app$data$constant$ActivityStatus$$$$$$$;
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$PracticeCompletionType;

    static {
        // Challenge comes first here at 1, while the $$$ table below puts Practice at 1. If
        // Challenge had ordinal 3, for example, entry [3] here would hold 1.
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Challenge.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Practice.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Quiz.ordinal()] = 3;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.CoachingSession.ordinal()] = 4;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Survey.ordinal()] = 5;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Observation.ordinal()] = 6;
        // The array must exist before its entries are written; writing an entry first would throw
        // NullPointerException, because the blank final is still null. Only Practice (1) and
        // Challenge (2) are set, so Quiz, CoachingSession, Survey and Observation read 0.
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$ = new int[ActivityType.values().length];
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$[ActivityType.Practice.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$[ActivityType.Challenge.ordinal()] = 2;
        // Single-entry table: CoachingSession reads 1 and every other ActivityType reads 0, which
        // acts as a yes-or-no test for that one constant.
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$$ = new int[ActivityType.values().length];
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$$[ActivityType.CoachingSession.ordinal()] = 1;
        // Eight SectionType constants, numbered 1 to 8 in the order listed. The length follows
        // SectionType.values(), so a section added to that enum reads 0 until a line for it is
        // added here.
        $SwitchMap$app$reinforce$coaching$ActivityDetails$SectionType = new int[ActivityDetails.SectionType.values().length];
        $SwitchMap$app$reinforce$coaching$ActivityDetails$SectionType[ActivityDetails.SectionType.ReinforcementSchedule.ordinal()] = 1;
        $SwitchMap$app$reinforce$coaching$ActivityDetails$SectionType[ActivityDetails.SectionType.Awards.ordinal()] = 2;
        $SwitchMap$app$reinforce$coaching$ActivityDetails$SectionType[ActivityDetails.SectionType.Recommendations.ordinal()] = 3;
        $SwitchMap$app$reinforce$coaching$ActivityDetails$SectionType[ActivityDetails.SectionType.Leaderboard.ordinal()] = 4;
        $SwitchMap$app$reinforce$coaching$ActivityDetails$SectionType[ActivityDetails.SectionType.History.ordinal()] = 5;
        $SwitchMap$app$reinforce$coaching$ActivityDetails$SectionType[ActivityDetails.SectionType.ReviewYourAnswers.ordinal()] = 6;
        $SwitchMap$app$reinforce$coaching$ActivityDetails$SectionType[ActivityDetails.SectionType.CoachingSessionSubmission.ordinal()] = 7;
        $SwitchMap$app$reinforce$coaching$ActivityDetails$SectionType[ActivityDetails.SectionType.CoachSelection.ordinal()] = 8;
        // First of six ActivityStatus tables that share the numbering NotStarted 1, Completed 2,
        // InProgress 3 and NotPassed 4. They are distinct arrays, so editing one leaves the others
        // unchanged.
        $SwitchMap$app$data$constant$ActivityStatus = new int[ActivityStatus.values().length];
        $SwitchMap$app$data$constant$ActivityStatus[ActivityStatus.NotStarted.ordinal()] = 1;
        $SwitchMap$app$data$constant$ActivityStatus[ActivityStatus.Completed.ordinal()] = 2;
        $SwitchMap$app$data$constant$ActivityStatus[ActivityStatus.InProgress.ordinal()] = 3;
        $SwitchMap$app$data$constant$ActivityStatus[ActivityStatus.NotPassed.ordinal()] = 4;
        // Second copy of the four-entry ActivityStatus numbering, in its own array.
        $SwitchMap$app$data$constant$ActivityStatus$ = new int[ActivityStatus.values().length];
        $SwitchMap$app$data$constant$ActivityStatus$[ActivityStatus.NotStarted.ordinal()] = 1;
        $SwitchMap$app$data$constant$ActivityStatus$[ActivityStatus.Completed.ordinal()] = 2;
        $SwitchMap$app$data$constant$ActivityStatus$[ActivityStatus.InProgress.ordinal()] = 3;
        $SwitchMap$app$data$constant$ActivityStatus$[ActivityStatus.NotPassed.ordinal()] = 4;
        $SwitchMap$app$data$constant$ActivityStatus$$ = new int[ActivityStatus.values().length];
        $SwitchMap$app$data$constant$ActivityStatus$$[ActivityStatus.NotStarted.ordinal()] = 1;
        $SwitchMap$app$data$constant$ActivityStatus$$[ActivityStatus.Completed.ordinal()] = 2;
        $SwitchMap$app$data$constant$ActivityStatus$$[ActivityStatus.InProgress.ordinal()] = 3;
        $SwitchMap$app$data$constant$ActivityStatus$$[ActivityStatus.NotPassed.ordinal()] = 4;
        // Partial ActivityStatus table with InProgress at 1 and Completed at 2. NotStarted and
        // NotPassed both read 0 here, so they share the same unmatched value, unlike the
        // four-entry tables where NotStarted is 1.
        $SwitchMap$app$data$constant$ActivityStatus$$$ = new int[ActivityStatus.values().length];
        $SwitchMap$app$data$constant$ActivityStatus$$$[ActivityStatus.InProgress.ordinal()] = 1;
        $SwitchMap$app$data$constant$ActivityStatus$$$[ActivityStatus.Completed.ordinal()] = 2;
        // All four CoachingSessionStatus constants, NotSubmitted 1 through Acknowledged 4. This is
        // the same numbering as CoachingSessionStatusSwitch; CoachingSubmittedSwitch numbers them
        // differently.
        $SwitchMap$com$leap9$android$surge9$content$constant$CoachingSessionStatus = new int[CoachingSessionStatus.values().length];
        $SwitchMap$com$leap9$android$surge9$content$constant$CoachingSessionStatus[CoachingSessionStatus.NotSubmitted.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$content$constant$CoachingSessionStatus[CoachingSessionStatus.Submitted.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$content$constant$CoachingSessionStatus[CoachingSessionStatus.Reviewed.ordinal()] = 3;
        $SwitchMap$com$leap9$android$surge9$content$constant$CoachingSessionStatus[CoachingSessionStatus.Acknowledged.ordinal()] = 4;
        // Only Completed is set, at 1. NotStarted, InProgress and NotPassed all read 0, which
        // splits statuses into completed and not completed.
        $SwitchMap$app$data$constant$ActivityStatus$$$$ = new int[ActivityStatus.values().length];
        $SwitchMap$app$data$constant$ActivityStatus$$$$[ActivityStatus.Completed.ordinal()] = 1;
        // Full ActivityType table running from Practice 1 to Observation 6. It matches
        // ActivityOrderSwitch, not the Challenge-first table at the top of this block.
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$$$ = new int[ActivityType.values().length];
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$$$[ActivityType.Practice.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$$$[ActivityType.Challenge.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$$$[ActivityType.Quiz.ordinal()] = 3;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$$$[ActivityType.CoachingSession.ordinal()] = 4;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$$$[ActivityType.Survey.ordinal()] = 5;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$$$[ActivityType.Observation.ordinal()] = 6;
        // The fourth, fifth and sixth copies of the four-entry ActivityStatus numbering start here
        // and in the next two arrays. Each is a separate array filled with the same values.
        $SwitchMap$app$data$constant$ActivityStatus$$$$$ = new int[ActivityStatus.values().length];
        $SwitchMap$app$data$constant$ActivityStatus$$$$$[ActivityStatus.NotStarted.ordinal()] = 1;
        $SwitchMap$app$data$constant$ActivityStatus$$$$$[ActivityStatus.Completed.ordinal()] = 2;
        $SwitchMap$app$data$constant$ActivityStatus$$$$$[ActivityStatus.InProgress.ordinal()] = 3;
        $SwitchMap$app$data$constant$ActivityStatus$$$$$[ActivityStatus.NotPassed.ordinal()] = 4;
        $SwitchMap$app$data$constant$ActivityStatus$$$$$$ = new int[ActivityStatus.values().length];
        $SwitchMap$app$data$constant$ActivityStatus$$$$$$[ActivityStatus.NotStarted.ordinal()] = 1;
        $SwitchMap$app$data$constant$ActivityStatus$$$$$$[ActivityStatus.Completed.ordinal()] = 2;
        $SwitchMap$app$data$constant$ActivityStatus$$$$$$[ActivityStatus.InProgress.ordinal()] = 3;
        $SwitchMap$app$data$constant$ActivityStatus$$$$$$[ActivityStatus.NotPassed.ordinal()] = 4;
        $SwitchMap$app$data$constant$ActivityStatus$$$$$$$ = new int[ActivityStatus.values().length];
        $SwitchMap$app$data$constant$ActivityStatus$$$$$$$[ActivityStatus.NotStarted.ordinal()] = 1;
        $SwitchMap$app$data$constant$ActivityStatus$$$$$$$[ActivityStatus.Completed.ordinal()] = 2;
        $SwitchMap$app$data$constant$ActivityStatus$$$$$$$[ActivityStatus.InProgress.ordinal()] = 3;
        $SwitchMap$app$data$constant$ActivityStatus$$$$$$$[ActivityStatus.NotPassed.ordinal()] = 4;
        // Three PracticeCompletionType constants, numbered 1 to 3; any other constant of that enum
        // reads 0.
        $SwitchMap$com$leap9$android$surge9$script$data$constant$PracticeCompletionType = new int[PracticeCompletionType.values().length];
        $SwitchMap$com$leap9$android$surge9$script$data$constant$PracticeCompletionType[PracticeCompletionType.MinimumCompletedSession.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$PracticeCompletionType[PracticeCompletionType.MinimumTotalScore.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$PracticeCompletionType[PracticeCompletionType.MasterAllCompetencies.ordinal()] = 3;
    }
}
