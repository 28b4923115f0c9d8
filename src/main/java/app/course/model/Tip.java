/*
 * Represents a tip read from JSON, with a name, a message, an optional image, a target page,
 * category ids, a type, activity and scheduling flags, and a presentation date. It acts as a
 * FavoriteItem of kind Tip, and its visited state lives in the shown field, which is not read from
 * JSON but is carried through the Parcel. writeToParcel and the Parcel constructor must keep the
 * same field order, and the CREATOR feeds each parcel to that constructor.
 */
package app.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.resources.DrawableIds;
import app.content.kind.ItemKind;
import com.pelneria.android.surge9.script.data.constant.TipType;
import com.drarerio.android.serialize.annotation.JSONProperty;

import java.util.ArrayList;
import java.util.Date;

public class Tip implements Parcelable, FavoriteItem {

    /**
     * Runtime visited flag behind isVisited and setVisited. It stays false until setVisited(true)
     * is called or a parcel restores it.
     */
    public boolean shown = false;

    //region MEMBERS
    @JSONProperty
    public long id;
    @JSONProperty
    public String name;
    @JSONProperty
    public String message;
    @JSONProperty
    public Long imageID;
    @JSONProperty(useDefault = true)
    public int pageId;
    @JSONProperty
    public ArrayList<Long> categories;
    @JSONProperty
    public boolean active;
    @JSONProperty(useDefault = true)
    public TipType type = TipType.DEFAULT;
    @JSONProperty
    public Boolean onboarding;
    @JSONProperty
    public Boolean isForcedSchedule;
    @JSONProperty(jsonDateParser = "Local")
    public Date presentationDate;
    //endregion

    //region GETTERS
    @Override
    public long getId() {
        return id;
    }

    @Override
    public ItemKind getItemType() {
        return ItemKind.Tip;
    }

    @Override
    public boolean isVisited() {
        return shown;
    }

    @Override
    public int getFavoriteIcon() {
        return DrawableIds.ic_favorite_tips;
    }

    @Override
    public String getTitle() {
        // Returns the same name as getName, serving as the FavoriteItem title.
        return name;
    }

    public ArrayList<Long> getCategories() {
        return categories;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return this.name;
    }

    public int getPageId() {
        return pageId;
    }

    public Date getPresentationDate() {
        return presentationDate;
    }

    public TipType getType() {
        return type;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isForcedSchedule() {
        // A null value reads as false, and isOnboarding follows the same rule.
        return isForcedSchedule == null ? false : isForcedSchedule;
    }

    public boolean isOnboarding() {
        return onboarding == null ? false : onboarding;
    }
    //endregion

    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        // The boolean is packed as one byte, 1 for true and 0 for false, and is read back as true
        // for any nonzero byte.
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeList(this.categories);
        dest.writeString(this.name);
        dest.writeString(this.message);
        dest.writeInt(this.pageId);
        dest.writeValue(this.imageID);
        // The type is written as its ordinal, so the TipType constants must keep the same order on
        // both sides.
        dest.writeInt(this.type.ordinal());
        // writeValue keeps null for the two optional Boolean flags, so null and false stay
        // distinct across the parcel.
        dest.writeValue(this.onboarding);
        dest.writeValue(this.isForcedSchedule);
        // A null date is encoded as -1; otherwise the epoch milliseconds are written.
        dest.writeLong(presentationDate!=null?presentationDate.getTime():-1);
        dest.writeByte(this.shown ? (byte) 1 : (byte) 0);
    }

    public Tip() {

    }

    @Override
    public void setVisited(boolean visited) {
        shown = visited;
    }

    public Tip(Parcel in) {
        this.id = in.readLong();
        this.active = in.readByte() != 0;
        this.categories = new ArrayList<Long>();
        in.readList(this.categories, Long.class.getClassLoader());
        this.name = in.readString();
        this.message = in.readString();
        this.pageId = in.readInt();
        this.imageID = (Long)in.readValue(Long.class.getClassLoader());
        int tmpType = in.readInt();
        // An ordinal of -1 maps to DEFAULT, and any other value indexes TipType.values().
        this.type = tmpType == -1 ? TipType.DEFAULT : TipType.values()[tmpType];
        this.onboarding = (Boolean)in.readValue(Boolean.class.getClassLoader());
        this.isForcedSchedule = (Boolean)in.readValue(Boolean.class.getClassLoader());
        long presentationDateAsLong = in.readLong();
        // -1 is turned back into null, mirroring the writer, while 0 gives the epoch date itself.
        presentationDate = presentationDateAsLong==-1?null:new Date(presentationDateAsLong);
        this.shown = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Tip> CREATOR = new Parcelable.Creator<Tip>() {
        @Override
        public Tip createFromParcel(Parcel source) {
            return new Tip(source);
        }

        @Override
        public Tip[] newArray(int size) {
            return new Tip[size];
        }
    };
}
