/*
 * Enumerates horizontal and vertical menu layouts, coded 1 and 2; getEnum names Horizontal on
 * every constant.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum MenuType implements EnumValue<MenuType, Integer> {
    Horizontal(1),
    Vertical(2);

    public final int value;


    MenuType(int value){
        this.value = value;
    }
    @Override
    public Integer getValue() { return value; }

    @Override
    public MenuType getEnum() { return Horizontal; }

}
