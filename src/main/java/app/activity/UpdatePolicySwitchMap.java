/*
 * Maps the AppUpdateViewModel.AppUpdateType constants, by ordinal, to case numbers in a table
 * built once at class initialisation.
 */
package app.activity;

public final class UpdatePolicySwitchMap {

        /**
         * Optional gives 1, Force 2 and NoUpdate 3; any constant of that enum not assigned below
         * reads 0.
         */
        public static final int[] $SwitchMap$app$activity$AppUpdateViewModel$AppUpdateType =
                new int[AppUpdateViewModel.AppUpdateType.values().length];

        static {
            $SwitchMap$app$activity$AppUpdateViewModel$AppUpdateType[AppUpdateViewModel.AppUpdateType.Optional.ordinal()] =
                    1;
            $SwitchMap$app$activity$AppUpdateViewModel$AppUpdateType[AppUpdateViewModel.AppUpdateType.Force.ordinal()] =
                    2;
            $SwitchMap$app$activity$AppUpdateViewModel$AppUpdateType[AppUpdateViewModel.AppUpdateType.NoUpdate.ordinal()] =
                    3;
        }

}
