/*
 * Enumerates the two collection orientations with integer codes 1 and 2; getEnum names Vertical on
 * every constant.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum CollectionStyle implements EnumValue<CollectionStyle, Integer> {
    Vertical(1),
    Horizontal(2);

    public final int value;

    CollectionStyle(int value){
        this.value = value;
    }

    @Override
    public Integer getValue() { return value; }

    @Override
    public CollectionStyle getEnum() { return Vertical; }
}
