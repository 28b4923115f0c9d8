/*
 * Enumerates who can access a showcase, with Unknown coded -1 and named by getEnum, and Public,
 * Private and Organization coded 1 to 3.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum ShowcaseAccessType implements EnumValue<ShowcaseAccessType, Integer> {
    Unknown(-1),
    Public(1),
    Private(2),
    Organization(3);

    public final int value;

    ShowcaseAccessType(int value){ this.value = value ;}
    @Override
    public Integer getValue() { return value; }

    @Override
    public ShowcaseAccessType getEnum() {
        return Unknown;
    }


}
