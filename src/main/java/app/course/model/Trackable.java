/*
 * Contract for comparable, parcelable items that expose an icon resource, a background resource, a
 * status and a name.
 */
package app.course.model;

import android.os.Parcelable;

public interface Trackable<T> extends Comparable<T>, Parcelable {
    enum Status {
        COMPETENCY,
        UNLOCKED,
        COMPLETED,
        DEFAULT
    }

    int getIconResId();
    int getBackgroundResId();
    Status getStatus();
    String getName();
}
