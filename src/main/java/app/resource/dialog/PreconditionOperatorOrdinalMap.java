/*
 * Turns a PreconditionOperator's ordinal into a case number, so Or.ordinal() indexes to 2 and And
 * to 1; constants not assigned stay 0.
 */
package app.resource.dialog;

import com.pelneria.android.surge9.script.data.constant.PreconditionOperator;

// Switch case indices for PreconditionOperator constants.
public final class PreconditionOperatorOrdinalMap {
    public static final int[] preconditionOperatorOrdinals = new int[PreconditionOperator.values().length];

    static {
        preconditionOperatorOrdinals[PreconditionOperator.And.ordinal()] = 1;
        preconditionOperatorOrdinals[PreconditionOperator.Or.ordinal()] = 2;
    }
}
