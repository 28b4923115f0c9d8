/*
 * Maps each AppInvalidType constant assigned below, by ordinal, to a case number 1 to 4 in a table
 * built at class initialisation.
 */
package app.expiry;

public final class ExpiryReasonSwitchMap {

        /**
         * Sized and indexed by app.expiry.AppInvalidType. For example, UserExpired reads back 3,
         * and a constant not assigned below reads 0.
         */
        public static final int[] $SwitchMap$app$expiry$InvalidType =
                new int[app.expiry.AppInvalidType.values().length];

        static {
            $SwitchMap$app$expiry$InvalidType[app.expiry.AppInvalidType.SwitchShowcase.ordinal()] =
                    1;
            $SwitchMap$app$expiry$InvalidType[app.expiry.AppInvalidType.ShowcaseExpired.ordinal()] =
                    2;
            $SwitchMap$app$expiry$InvalidType[app.expiry.AppInvalidType.UserExpired.ordinal()] =
                    3;
            $SwitchMap$app$expiry$InvalidType[app.expiry.AppInvalidType.SessionExpired.ordinal()] =
                    4;
        }


}
