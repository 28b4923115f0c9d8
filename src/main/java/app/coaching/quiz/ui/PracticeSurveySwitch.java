/*
 * Builds two separate ActivityType tables indexed by ordinal(). The first numbers only Practice
 * and Survey; the second numbers Practice, Challenge, Quiz and Survey. Survey is 2 in one table
 * and 4 in the other.
 */
package app.coaching.quiz.ui;

import com.pelneria.android.surge9.script.data.constant.ActivityType;

public final class PracticeSurveySwitch {
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType = new int[ActivityType.values().length];
    /**
     * Blank final that the static block must assign once before writing any entries to it.
     */
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$;

    static {
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Practice.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Survey.ordinal()] = 2;
        // CoachingSession and Observation are not set here, so both read 0, as they do in the
        // first table.
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$ = new int[ActivityType.values().length];
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$[ActivityType.Practice.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$[ActivityType.Challenge.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$[ActivityType.Quiz.ordinal()] = 3;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType$[ActivityType.Survey.ordinal()] = 4;
    }
}
