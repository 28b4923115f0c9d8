/*
 * Builds five ordinal-indexed int tables, filled once in source order by the static initializer
 * when the class is first used. Two number CoachingSessionFormResponseType constants and three
 * give different numberings of QuizQuestionType, growing from two numbered constants to six.
 * Because each table has its own numbering, the same constant can read different values across
 * them, and constants left out read 0.
 */
package app.coaching.quiz.ui;

import com.pelneria.android.surge9.script.data.constant.CoachingSessionFormResponseType;
import com.pelneria.android.surge9.script.data.constant.QuizQuestionType;

public final class QuizQuestionFormMaps {
    /**
     * Created in its declaration; the other four are blank finals that must each be assigned
     * exactly once in the static block.
     */
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$CoachingSessionFormResponseType = new int[CoachingSessionFormResponseType.values().length];
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$QuizQuestionType;
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$QuizQuestionType$;
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$QuizQuestionType$$;
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$CoachingSessionFormResponseType$;

    static {
        // All, Video, Audio and Text read 1 to 4; other response types read 0.
        $SwitchMap$com$leap9$android$surge9$script$data$constant$CoachingSessionFormResponseType[CoachingSessionFormResponseType.All.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$CoachingSessionFormResponseType[CoachingSessionFormResponseType.Video.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$CoachingSessionFormResponseType[CoachingSessionFormResponseType.Audio.ordinal()] = 3;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$CoachingSessionFormResponseType[CoachingSessionFormResponseType.Text.ordinal()] = 4;
        // Only OpenEnded and LearnerScored are numbered, as 1 and 2.
        $SwitchMap$com$leap9$android$surge9$script$data$constant$QuizQuestionType = new int[QuizQuestionType.values().length];
        $SwitchMap$com$leap9$android$surge9$script$data$constant$QuizQuestionType[QuizQuestionType.OpenEnded.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$QuizQuestionType[QuizQuestionType.LearnerScored.ordinal()] = 2;
        // Keeps OpenEnded 1 and LearnerScored 2 from the table above and adds MultipleChoice 3,
        // Reflection 4 and CoachingSession 5.
        $SwitchMap$com$leap9$android$surge9$script$data$constant$QuizQuestionType$ = new int[QuizQuestionType.values().length];
        $SwitchMap$com$leap9$android$surge9$script$data$constant$QuizQuestionType$[QuizQuestionType.OpenEnded.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$QuizQuestionType$[QuizQuestionType.LearnerScored.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$QuizQuestionType$[QuizQuestionType.MultipleChoice.ordinal()] = 3;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$QuizQuestionType$[QuizQuestionType.Reflection.ordinal()] = 4;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$QuizQuestionType$[QuizQuestionType.CoachingSession.ordinal()] = 5;
        // Reorders the numbering and adds Interactive: LearnerScored reads 6 here against 2 in the
        // two tables above, and Reflection reads 2 against 4.
        $SwitchMap$com$leap9$android$surge9$script$data$constant$QuizQuestionType$$ = new int[QuizQuestionType.values().length];
        $SwitchMap$com$leap9$android$surge9$script$data$constant$QuizQuestionType$$[QuizQuestionType.OpenEnded.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$QuizQuestionType$$[QuizQuestionType.Reflection.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$QuizQuestionType$$[QuizQuestionType.Interactive.ordinal()] = 3;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$QuizQuestionType$$[QuizQuestionType.MultipleChoice.ordinal()] = 4;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$QuizQuestionType$$[QuizQuestionType.CoachingSession.ordinal()] = 5;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$QuizQuestionType$$[QuizQuestionType.LearnerScored.ordinal()] = 6;
        // Only Audio is numbered, as 1, so Audio reads 1 here but 3 in the first response-type
        // table, and All, Video and Text read 0.
        $SwitchMap$com$leap9$android$surge9$script$data$constant$CoachingSessionFormResponseType$ = new int[CoachingSessionFormResponseType.values().length];
        $SwitchMap$com$leap9$android$surge9$script$data$constant$CoachingSessionFormResponseType$[CoachingSessionFormResponseType.Audio.ordinal()] = 1;
    }
}
