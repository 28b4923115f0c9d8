/*
 * Builds a table from each ActivityType constant to a small case number, indexed by the constant's
 * ordinal, so other code can branch on an int instead of the enum. The table is filled once, when
 * the class is initialised.
 */
package app.activity;

import com.pelneria.android.surge9.script.data.constant.ActivityType;

public final class ActivityTypeSwitchMap {

        /**
         * Sized from values().length, so every ActivityType constant has a slot, and any constant
         * not assigned below reads 0.
         */
        public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType =
                new int[ActivityType.values().length];

        static {
            // Indexing by ordinal() ties the numbers 1 to 6 to the constants themselves, whatever
            // their declaration order. For example, Quiz always reads back 3.
            $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Practice.ordinal()] =
                    1;
            $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Challenge.ordinal()] =
                    2;
            $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Quiz.ordinal()] =
                    3;
            $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.CoachingSession.ordinal()] =
                    4;
            $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Survey.ordinal()] =
                    5;
            $SwitchMap$com$leap9$android$surge9$script$data$constant$ActivityType[ActivityType.Observation.ordinal()] =
                    6;
        }

}
