/*
 * Enumerates email kinds with integer codes; Unknown holds code 0 and is the constant getEnum
 * names.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum EmailType implements EnumValue<EmailType, Integer> {

    Unknown(0),
    TellFriend(1),
    Support(2),
    Feedback(3);

    public final int value;
    EmailType(int value){
        this.value = value;
    }
    @Override
    public Integer getValue() { return value; }

    @Override
    public EmailType getEnum() {
        return Unknown;
    }

}
