/*
 * Enumerates activity kinds, each tied to a fixed integer that getValue reports, and adds a
 * comparator that tolerates nulls; getEnum names Quiz on every constant.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum ActivityType implements EnumValue<ActivityType, Integer> {

    Practice(1),
    Challenge(2),
    Quiz(3),
    CoachingSession(4),
    Survey(5),
    Observation(6);

    public final int value;
    ActivityType(int value){
        this.value = value;
    }
    @Override
    public Integer getValue() { return value; }

    @Override
    public ActivityType getEnum() {
        return Quiz;
    }

    /**
     * Nulls sort first whatever isAscending says; otherwise compare(Practice, Quiz, true) gives
     * Integer.compare(1, 3) = -1, and passing false flips it to 1.
     */
    public static int compare(ActivityType a1, ActivityType a2, boolean isAscending){
        if(a1 == null && a2 == null ){
            return 0;
        }
        if(a1 == null ){
            return -1;
        }
        else if(a2 == null ){
            return 1;
        }
        final int r = Integer.compare(a1.value, a2.value);
        return r * (isAscending?1:-1);
    }
}
