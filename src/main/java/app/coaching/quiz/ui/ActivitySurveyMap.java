/*
 * Holds one int table indexed by ActivityType ordinal, filled once when the class is first used,
 * giving Practice 1, Challenge 2 and Survey 3 while every other type reads 0.
 */
package app.coaching.quiz.ui;

import com.pelneria.android.surge9.script.data.constant.ActivityType;

public final class ActivitySurveyMap {
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType = new int[ActivityType.values().length];

    static {
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Practice.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Challenge.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Survey.ordinal()] = 3;
    }
}
