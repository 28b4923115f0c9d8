/*
 * Enumerates award kinds keyed by string codes rather than integers, with getEnum naming Unknown
 * on every constant.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum AwardType implements EnumValue<AwardType, String> {
    Knowledge("knowledge"),
    Effort("effort"),
    Discipline("discipline"),
    Competency("competency"),
    /**
     * These two codes differ from the constant names, so value and name() do not agree for
     * BeatTheClock and SuddenDeath.
     */
    BeatTheClock("beatClock"),
    SuddenDeath("suddenDeath"),
    Unknown("")
    ;
    public final String value;

    AwardType(String value){
        this.value = value;
    }

    @Override
    public String getValue() { return value; }

    @Override
    public AwardType getEnum() {
        return Unknown;
    }
}
