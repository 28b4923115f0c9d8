/*
 * Maps each PreconditionOperator constant, by its ordinal, to a small case number: And reads 1, Or
 * reads 2, and any other constant reads 0.
 */
package app.controller.courses;

import com.pelneria.android.surge9.script.data.constant.PreconditionOperator;

// Switch case indices for PreconditionOperator constants.
public final class PreconditionOperatorOrdinalMapB {
    public static final int[] preconditionOperatorOrdinals = new int[PreconditionOperator.values().length];

    static {
        preconditionOperatorOrdinals[PreconditionOperator.And.ordinal()] = 1;
        preconditionOperatorOrdinals[PreconditionOperator.Or.ordinal()] = 2;
    }
}
