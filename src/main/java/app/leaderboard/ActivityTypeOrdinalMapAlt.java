/*
 * Holds the same ActivityType numbers as ActivityTypeOrdinalMap, Practice 1 and Challenge 2,
 * filled once during class initialisation; unlisted constants read 0.
 */
package app.leaderboard;

import com.pelneria.android.surge9.script.data.constant.ActivityType;

// Switch case indices for ActivityType constants.
public final class ActivityTypeOrdinalMapAlt {
    public static final int[] activityTypeOrdinals = new int[ActivityType.values().length];

    static {
        activityTypeOrdinals[ActivityType.Practice.ordinal()] = 1;
        activityTypeOrdinals[ActivityType.Challenge.ordinal()] = 2;
    }
}
