/*
 * Enumerates whether a journey step is timed or ad hoc, coded 1 and 2, with DEFAULT and getEnum
 * both naming Timed.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum JourneyStepDurationType implements EnumValue<JourneyStepDurationType, Integer> {
    Timed(1),
    AdHoc(2);

    public final int value;
    public static final JourneyStepDurationType DEFAULT = Timed;

    JourneyStepDurationType(int value){
        this.value = value;
    }
    @Override
    public Integer getValue() { return value; }

    @Override
    public JourneyStepDurationType getEnum() {
        return DEFAULT;
    }

}
