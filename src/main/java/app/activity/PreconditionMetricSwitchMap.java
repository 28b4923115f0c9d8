/*
 * Maps four PreconditionMetric constants, by ordinal, to case numbers 1 to 4 in a table filled at
 * class initialisation. Reading the slot of any constant not assigned in the static block returns
 * 0.
 */
package app.activity;

import com.pelneria.android.surge9.script.data.constant.PreconditionMetric;

public final class PreconditionMetricSwitchMap {

        /**
         * Has one slot per PreconditionMetric constant; for example, the slot at
         * MasteryClassification.ordinal() reads 4.
         */
        public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionMetric =
                new int[PreconditionMetric.values().length];

        static {
            $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionMetric[PreconditionMetric.CompletedSessions.ordinal()] =
                    1;
            $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionMetric[PreconditionMetric.SingleSessionScore.ordinal()] =
                    2;
            $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionMetric[PreconditionMetric.TotalScore.ordinal()] =
                    3;
            $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionMetric[PreconditionMetric.MasteryClassification.ordinal()] =
                    4;
        }

}
