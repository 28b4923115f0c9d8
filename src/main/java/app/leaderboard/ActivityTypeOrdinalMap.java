/*
 * Maps ActivityType ordinals to case numbers, Practice 1 and Challenge 2; the array is sized from
 * values(), so any other constant reads 0.
 */
package app.leaderboard;

import com.pelneria.android.surge9.script.data.constant.ActivityType;

// Switch case indices for ActivityType constants.
public final class ActivityTypeOrdinalMap {
    public static final int[] activityTypeOrdinals = new int[ActivityType.values().length];

    static {
        activityTypeOrdinals[ActivityType.Practice.ordinal()] = 1;
        activityTypeOrdinals[ActivityType.Challenge.ordinal()] = 2;
    }
}
