/*
 * Enumerates bullet shapes with integer codes, Unknown at -1 being the constant getEnum names.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum BulletType implements EnumValue<BulletType, Integer> {
    Unknown(-1),
    /**
     * Circle is coded 0, so 0 is a real shape code and not an absent one.
     */
    Circle(0),
    Square(1),
    RoundedSquare(2);

    public final int value;

    BulletType(int value){
        this.value = value;
    }

    @Override
    public Integer getValue() { return value; }

    @Override
    public BulletType getEnum() { return Unknown; }
}
