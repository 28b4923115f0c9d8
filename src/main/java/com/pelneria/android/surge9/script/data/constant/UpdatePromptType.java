/*
 * Enumerates update prompt behaviour, with None, Prompt and Force coded 1 to 3; getEnum names
 * Prompt, not None.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum UpdatePromptType implements EnumValue<UpdatePromptType, Integer> {

    None(1),
    Prompt( 2),
    Force(3);

    public final int value;

    UpdatePromptType(int value) { this.value = value;}

    @Override
    public Integer getValue() { return value; }
    @Override
    public UpdatePromptType getEnum() {
        return Prompt;
    }

}
