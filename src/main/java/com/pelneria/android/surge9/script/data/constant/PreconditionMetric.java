/*
 * Enumerates the metrics a precondition can test, coded 0 to 3, plus Unknown at -1, which is
 * declared last and named by getEnum.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum PreconditionMetric implements EnumValue<PreconditionMetric, Integer> {
    CompletedSessions(0),
    SingleSessionScore(1),
    TotalScore(2),
    MasteryClassification(3),
    Unknown(-1);

    public final int value;

    PreconditionMetric(int value){
        this.value = value;
    }

    @Override
    public Integer getValue() { return value; }

    @Override
    public PreconditionMetric getEnum() {
        return Unknown;
    }

}
