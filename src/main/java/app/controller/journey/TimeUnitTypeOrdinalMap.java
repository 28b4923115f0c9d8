/*
 * Maps TimeUnitType ordinals to case numbers, Minute 1, Hour 2, Day 3 and Week 4; any other
 * constant reads 0 from the zero-filled array.
 */
package app.controller.journey;

import com.pelneria.android.surge9.script.data.constant.TimeUnitType;

// Switch case indices for TimeUnitType constants.
public final class TimeUnitTypeOrdinalMap {
    public static final int[] timeUnitTypeOrdinals = new int[TimeUnitType.values().length];

    static {
        timeUnitTypeOrdinals[TimeUnitType.Minute.ordinal()] = 1;
        timeUnitTypeOrdinals[TimeUnitType.Hour.ordinal()] = 2;
        timeUnitTypeOrdinals[TimeUnitType.Day.ordinal()] = 3;
        timeUnitTypeOrdinals[TimeUnitType.Week.ordinal()] = 4;
    }
}
