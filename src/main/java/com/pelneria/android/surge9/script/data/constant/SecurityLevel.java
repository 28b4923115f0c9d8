/*
 * Enumerates three security levels, each pairing an integer code with a string resource id for its
 * display name.
 */
package com.pelneria.android.surge9.script.data.constant;

import android.content.Context;

import app.db.serialize.cursor.EnumValue;
import com.swissvbs.asco.reinforce.R;

public enum SecurityLevel implements  EnumValue<SecurityLevel, Integer>{
    Level1(1, R.string.security_high),
    Level2(2, R.string.security_medium),
    Level3(3, R.string.security_none);

    public final int value;
    public final int nameResId;

    SecurityLevel(int value, int resId){
        this.value = value;
        this.nameResId = resId;
    }
    @Override
    public Integer getValue() { return value; }

    @Override
    public SecurityLevel getEnum() {
        return null;
    }

    /**
     * Resolves the name through the context's resources on each call, so the text follows the
     * current locale; context must not be null.
     */
    public String getName(Context context) {
        return context.getResources().getString(nameResId);
    }
}
