/*
 * Enumerates actions a collection view item can trigger, each with an integer code from 0 to 8;
 * getEnum names None, whose code is 2, while HomeLink holds 0.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum CollectionViewActionType implements EnumValue<CollectionViewActionType, Integer> {

    HomeLink(0),
    PageLink(1),
    None(2),
    Media(3),
    URL(4),
    Back(5),
    PageAction(6),
    Quiz(7),
    Entity(8);

    public final int value;
    CollectionViewActionType(int value){
        this.value = value;
    }
    @Override
    public Integer getValue() { return value; }

    @Override
    public CollectionViewActionType getEnum() {
        return None;
    }
}
