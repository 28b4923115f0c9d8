/*
 * Holds one section of a LegacyCourse: a title, a description and a list of integer page ids, read
 * from JSON. It is written to and rebuilt from a Parcel, starting with the active flag.
 */
package app.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarerio.android.serialize.annotation.JSONProperty;

import java.util.ArrayList;

public class Lesson implements Parcelable {

    @JSONProperty private boolean active;
    /**
     * Boxed Integer values, because Parcel.readList needs objects and a class loader.
     */
    @JSONProperty private ArrayList<Integer> pages;
    @JSONProperty private int id;
    @JSONProperty private String title;
    @JSONProperty private String description;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<Integer> getPages() {
        return pages;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (active ? 1 : 0));
        // A null pages list is written as a negative length. The constructor reads it into a new
        // empty list, so null comes back as empty.
        dest.writeList(pages);
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
    }

    public static final Creator<Lesson> CREATOR = new Creator() {

        @Override
        public Lesson createFromParcel(Parcel in) {
            return new Lesson(in);
        }

        @Override
        public Lesson[] newArray(int size) {
            return new Lesson[size];
        }

    };

    public Lesson() {
        /* Default constructor. */
    }

    /**
     * Reads in the same order as writeToParcel: active, pages, id, title, then description.
     */
    public Lesson(Parcel in) {
        active = in.readByte() != 0;
        pages = new ArrayList<>();
        in.readList(pages, Integer.class.getClassLoader());
        id = in.readInt();
        title = in.readString();
        description = in.readString();
    }

}
