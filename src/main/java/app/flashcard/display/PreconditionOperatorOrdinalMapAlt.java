/*
 * Looks up PreconditionOperator ordinals: And reads 1 and Or reads 2, the same numbers as the
 * other PreconditionOperator tables shown; any remaining constant reads 0.
 */
package app.flashcard.display;

import com.pelneria.android.surge9.script.data.constant.PreconditionOperator;

// Switch case indices for PreconditionOperator constants.
public final class PreconditionOperatorOrdinalMapAlt {
    public static final int[] preconditionOperatorOrdinals = new int[PreconditionOperator.values().length];

    static {
        preconditionOperatorOrdinals[PreconditionOperator.And.ordinal()] = 1;
        preconditionOperatorOrdinals[PreconditionOperator.Or.ordinal()] = 2;
    }
}
