/*
 * Maps TipType.NonInteractive to 1 and Interactive to 2 in an ordinal-indexed table filled once
 * when the class is initialised; other constants read 0.
 */
package app.tip;

import com.pelneria.android.surge9.script.data.constant.TipType;

public final class TipTypeSwitchMap {

        public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$TipType =
                new int[TipType.values().length];

        static {
            $SwitchMap$com$leap9$android$surge9$script$data$constant$TipType[TipType.NonInteractive.ordinal()] = 1;
            $SwitchMap$com$leap9$android$surge9$script$data$constant$TipType[TipType.Interactive.ordinal()] = 2;
        }

}
