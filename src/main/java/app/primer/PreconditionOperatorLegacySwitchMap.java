/*
 * Maps PreconditionOperator.And to 1 and Or to 2 in an ordinal-indexed table filled at class
 * initialisation, the same numbers as the checklist table; other constants read 0.
 */
package app.primer;

import com.pelneria.android.surge9.script.data.constant.PreconditionOperator;

public final class PreconditionOperatorLegacySwitchMap {

        public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator =
                new int[PreconditionOperator.values().length];

        static {
            $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator[PreconditionOperator.And.ordinal()] = 1;
            $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator[PreconditionOperator.Or.ordinal()] = 2;
        }
    }
