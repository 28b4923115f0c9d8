/*
 * Describes one entry of a checklist section: an item with an optional link to another entity,
 * given by an id and a type code, and two flags read from JSON. It is written to and rebuilt from
 * a Parcel in a fixed order.
 */
package app.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarerio.android.serialize.annotation.JSONProperty;

public class ItemLink implements Parcelable {

    @JSONProperty private long id;
    @JSONProperty private boolean active;
    @JSONProperty private String item;
    /**
     * Both link fields are boxed so they can be absent. writeValue and readValue keep a null as
     * null across a Parcel rather than turning it into 0.
     */
    @JSONProperty private Long linkEntityId;
    @JSONProperty private Integer linkEntityType;
    /**
     * When the JSON omits them, useDefault keeps these initial false values.
     */
    @JSONProperty(useDefault = true) private boolean fastLink = false;
    @JSONProperty(useDefault = true) private boolean autoLink = false;

    public long getId() {
        return id;
    }

    public boolean isFastLink() {
        return fastLink;
    }

    public String getItem() {
        return item;
    }

    public Long getLinkEntityId() {
        return linkEntityId;
    }

    public Integer getLinkEntityType() {
        return linkEntityType;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isAutoLink() {
        return autoLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor reads these seven values back in this same order. Inserting a field here
        // without changing the constructor would misread everything after it.
        dest.writeLong(id);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeString(item);
        dest.writeValue(linkEntityId);
        dest.writeValue(linkEntityType);
        dest.writeByte((byte) (fastLink ? 1 : 0));
        dest.writeByte((byte) (autoLink ? 1 : 0));
    }

    public static final Creator<ItemLink> CREATOR = new Creator() {

        @Override
        public ItemLink createFromParcel(Parcel in) {
            return new ItemLink(in);
        }

        @Override
        public ItemLink[] newArray(int size) {
            return new ItemLink[size];
        }

    };

    public ItemLink() {
        /* Default constructor. */
    }

    /**
     * Private, so ItemLink objects come from a Parcel only through CREATOR. The casts match the
     * boxed types passed to writeValue.
     */
    private ItemLink(Parcel in) {
        id = in.readLong();
        active = in.readByte() != 0;
        item = in.readString();
        linkEntityId = (Long) in.readValue(Long.class.getClassLoader());
        linkEntityType = (Integer) in.readValue(Integer.class.getClassLoader());
        fastLink = in.readByte() != 0;
        autoLink = in.readByte() != 0;
    }

}
