/*
 * Describes one titled group of a checklist's items, read from JSON and nested inside Checklist.
 * It is written to and rebuilt from a Parcel in a fixed field order.
 */
package app.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarerio.android.serialize.annotation.JSONProperty;

import java.util.ArrayList;

public class ChecklistSection implements Parcelable {

    @JSONProperty private long id;
    @JSONProperty private boolean active;
    @JSONProperty private String title;
    @JSONProperty private ArrayList<ItemLink> items;
    @JSONProperty private Long iconMediaId;

    public Long getIconMediaId() {
        return iconMediaId;
    }

    public ArrayList<ItemLink> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public boolean isActive() { return active; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeString(title);
        // Each ItemLink writes itself. The constructor reads the list back with ItemLink.CREATOR,
        // and a null list stays null.
        dest.writeTypedList(items);
        // writeValue lets a missing icon id stay null instead of becoming 0.
        dest.writeValue(iconMediaId);
    }

    public static final Creator<ChecklistSection> CREATOR = new Creator() {

        @Override
        public ChecklistSection createFromParcel(Parcel in) {
            return new ChecklistSection(in);
        }

        @Override
        public ChecklistSection[] newArray(int size) {
            return new ChecklistSection[size];
        }

    };

    public ChecklistSection() {
        /* Default constructor. */
    }
    
    /**
     * Private, so Parcel rebuilding only happens through CREATOR. It must mirror the write order
     * in writeToParcel.
     */
    private ChecklistSection(Parcel in) {
        id = in.readLong();
        active = in.readByte() != 0;
        title = in.readString();
        items = in.createTypedArrayList(ItemLink.CREATOR);
        iconMediaId = (Long) in.readValue(Long.class.getClassLoader());
    }

}
