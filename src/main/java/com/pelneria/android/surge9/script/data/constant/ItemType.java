/*
 * Enumerates item kinds (group, page, media) with integer codes, Unknown being -1 and the constant
 * getEnum names.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum ItemType implements EnumValue<ItemType, Integer> {
    Unknown(-1),
    Group(1),
    Page(2),
    Media(3);

    public final int value;

    ItemType(int value){ this.value = value; }

    @Override
    public Integer getValue() { return value; }
    @Override
    public ItemType getEnum() { return Unknown; }
}
