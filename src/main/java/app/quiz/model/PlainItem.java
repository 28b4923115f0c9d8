/*
 * Wraps a bare text label as a Trackable: the text serves as the name, while the icon, the
 * background and the status are the same fixed values for every instance.
 */
package app.quiz.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.course.model.Trackable;
import app.resources.DrawableIds;

public class PlainItem implements Trackable {

    // Attributes
    public String text;

    // Constructors
    public PlainItem(String text) {
        this.text = text;
    }

    // Getter and setter methods
    @Override
    public String getName() {
        return text;
    }

    @Override
    public int getIconResId() {
        return DrawableIds.ic_milestone_red_leaderboard;
    }

    @Override
    public int getBackgroundResId() {
        return DrawableIds.bg_unlocked_item_left_part_quiz;
    }

    @Override
    public Status getStatus() {
        return Status.DEFAULT;
    }

    // Other methods
    @Override
    public int compareTo(Object o) {
        // Every PlainItem compares equal to every other, so a stable sort leaves them in their
        // existing order; the argument is still cast, so it must be a PlainItem.
        PlainItem compared = (PlainItem) o;

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the text is parcelled, and the private Parcel constructor reads it back.
        dest.writeString(this.text);
    }

    // Static fields
    public static final Parcelable.Creator<PlainItem> CREATOR = new Parcelable.Creator<PlainItem>() {
        public PlainItem createFromParcel(Parcel parcel) {
            return new PlainItem(parcel);
        }

        public PlainItem[] newArray(int size) {
            return new PlainItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    private PlainItem(Parcel in) {
        this.text = in.readString();
    }
}
