/*
 * Holds one award read from JSON, with an id, display text, a type and an optional numeric
 * parameter, and lets it travel through an Android Parcel. writeToParcel and the Parcel
 * constructor mirror each other field by field, so the write order and the read order must stay
 * identical. The CREATOR hands each parcel to that constructor.
 */
package app.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.text.StringUtils;
import com.pelneria.android.surge9.script.data.constant.AwardType;
import com.drarerio.android.serialize.annotation.JSONProperty;

public class Award implements Parcelable {

    //region MEMBERS
    @JSONProperty
    public long id;
    @JSONProperty
    public String description;
    @JSONProperty
    public String displayName;
    @JSONProperty(useDefault = true, isNullable = false)
    public AwardType type;
    @JSONProperty
    public Double parameter;
    //endregion

    //region GETTERS
    public long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Double getParameter() {
        return parameter;
    }

    public AwardType getType() {
        return type;
    }

    /**
     * Orders awards by display name through StringUtils.compareStrings. Neither award may be null,
     * since both are dereferenced.
     */
    public static int compareByName(Award award1, Award award2) {
        return StringUtils.compareStrings(award1.getDisplayName(), award2.getDisplayName(), true);
    }
    //endregion

    //region PARCELABLE_IMPLEMENTATION

    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel out, int flags) {
        // A null type is written as -1 and any other type as its ordinal, so the AwardType
        // constants must keep the same order on the writing and reading sides.
        out.writeInt(this.type == null ? -1 : this.type.ordinal());
        out.writeLong(this.id);
        out.writeString(this.displayName);
        // writeValue is used so that a null parameter survives the round trip, which a primitive
        // double could not do.
        out.writeValue(this.parameter);
        out.writeString(this.description);
    }

    public Award() {
    }

    public Award(Parcel in) {
        int awardTypeTmp = in.readInt();
        this.type = awardTypeTmp == -1 ? null : AwardType.values()[awardTypeTmp];
        this.id = in.readLong();
        this.displayName = in.readString();
        this.parameter = (Double)in.readValue(Double.class.getClassLoader());
        this.description = in.readString();
    }

    public static final Parcelable.Creator<Award> CREATOR = new Parcelable.Creator<Award>() {
        @Override
        public Award createFromParcel(Parcel source) {
            return new Award(source);
        }

        @Override
        public Award[] newArray(int size) {
            return new Award[size];
        }
    };
    //endregion

}
