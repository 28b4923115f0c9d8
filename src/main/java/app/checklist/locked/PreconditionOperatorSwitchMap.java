/*
 * Maps PreconditionOperator.And to 1 and Or to 2 in a table indexed by ordinal and filled once,
 * when the class is initialised. Any other constant of that enum reads 0.
 */
package app.checklist.locked;

import com.pelneria.android.surge9.script.data.constant.PreconditionOperator;

public final class PreconditionOperatorSwitchMap {

        public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator =
                new int[PreconditionOperator.values().length];

        static {
            $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator[PreconditionOperator.And.ordinal()] = 1;
            $SwitchMap$com$leap9$android$surge9$script$data$constant$PreconditionOperator[PreconditionOperator.Or.ordinal()] = 2;
        }

}
