/*
 * Enumerates horizontal and vertical list layouts with codes 0 and 1; getEnum names
 * HorizontalList, the constant coded 0.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum CollectionViewLayoutType implements EnumValue<CollectionViewLayoutType, Integer> {

    HorizontalList(0),
    VerticalList(1);

    public final int value;
    CollectionViewLayoutType(int value){
        this.value = value;
    }
    @Override
    public Integer getValue() { return value; }

    @Override
    public CollectionViewLayoutType getEnum() {
        return HorizontalList;
    }
}
