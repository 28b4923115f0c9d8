/*
 * Enumerates time units from minute to week, coded 0 to 3, with DEFAULT and getEnum naming Day,
 * which is coded 2.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum TimeUnitType implements EnumValue<TimeUnitType, Integer> {
    Minute(0),
    Hour(1),
    Day(2),
    Week(3);

    public final int value;
    public static final TimeUnitType DEFAULT = Day;

    TimeUnitType(int value){
        this.value = value;
    }
    @Override
    public Integer getValue() { return value; }

    @Override
    public TimeUnitType getEnum() {
        return DEFAULT;
    }

}
