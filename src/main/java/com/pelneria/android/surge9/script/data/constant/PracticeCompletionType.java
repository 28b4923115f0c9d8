/*
 * Enumerates the rules by which practice counts as complete, coded 1 to 3; getEnum names
 * MasterAllCompetencies, the last constant.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum PracticeCompletionType implements EnumValue<PracticeCompletionType, Integer> {
    MinimumCompletedSession(1),
    MinimumTotalScore(2),
    MasterAllCompetencies(3);

    public int value;
    PracticeCompletionType(int value){
        this.value = value;
    }

    @Override
    public Integer getValue() { return value; }

    @Override
    public PracticeCompletionType getEnum() {
        return MasterAllCompetencies;
    }
}
