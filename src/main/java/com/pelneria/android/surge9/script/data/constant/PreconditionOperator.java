/*
 * Enumerates how preconditions combine, with And coded 0 and Or coded 1; getEnum names And on
 * every constant.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum PreconditionOperator implements EnumValue<PreconditionOperator, Integer> {
    And(0),
    Or(1);

    public final int value;

    PreconditionOperator(int value){
        this.value = value;
    }

    @Override
    public Integer getValue() { return value; }

    @Override
    public PreconditionOperator getEnum() {
        return And;
    }

}
