/*
 * Fills two unrelated ordinal-indexed tables during class initialization. TaskStatus marks only
 * InProgress, and TimeUnitType numbers Minute through Week 1 to 4.
 */
package app.reinforce;

import com.pelneria.android.surge9.script.data.constant.TimeUnitType;

import app.data.constant.TaskStatus;

public final class TimeUnitSwitch {
    /**
     * Only InProgress is set, to 1, so every other TaskStatus reads 0.
     */
    public static final int[] $SwitchMap$app$data$constant$TaskStatus = new int[TaskStatus.values().length];
    public static final int[] $SwitchMap$com$leap9$android$surge9$script$data$constant$TimeUnitType;

    static {
        $SwitchMap$app$data$constant$TaskStatus[TaskStatus.InProgress.ordinal()] = 1;
        // Blank final, created here before its entries; units not listed below keep 0.
        $SwitchMap$com$leap9$android$surge9$script$data$constant$TimeUnitType = new int[TimeUnitType.values().length];
        $SwitchMap$com$leap9$android$surge9$script$data$constant$TimeUnitType[TimeUnitType.Minute.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$TimeUnitType[TimeUnitType.Hour.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$TimeUnitType[TimeUnitType.Day.ordinal()] = 3;
        $SwitchMap$com$leap9$android$surge9$script$data$constant$TimeUnitType[TimeUnitType.Week.ordinal()] = 4;
    }
}
