/*
 * Enumerates non-interactive and interactive tips, coded 1 and 2; getEnum returns whatever DEFAULT
 * holds, which starts as NonInteractive.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum TipType implements  EnumValue<TipType, Integer>{

    // Basic tip
    NonInteractive(1),
    Interactive(2);

    public final int value;
    public static TipType DEFAULT = NonInteractive;

    TipType(int value){
        this.value = value;
    }
    @Override
    public Integer getValue() { return value; }

    @Override
    public TipType getEnum() {
        return DEFAULT;
    }

}
