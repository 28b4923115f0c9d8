/*
 * JSON model of a team member that can also travel in a parcel, where memberId, userId and name
 * are written and read in the same order.
 */
package com.pelneria.android.surge9.content.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarerio.android.serialize.annotation.JSONProperty;

/** A member of a team ("members" of a team); passed between screens as a fragment argument. */
public class TeamMember implements Parcelable {
    @JSONProperty
    public Long memberId;
    @JSONProperty(useDefault = true)
    public long userId;
    @JSONProperty
    public String name;
    /** The member's picture (not carried through a parcel). */
    @JSONProperty
    public FileInfo avatar;

    public TeamMember() {
    }

    /**
     * Fields must be read in the order writeToParcel writes them.
     */
    protected TeamMember(Parcel in) {
        // readValue pairs with writeValue, so a null memberId comes back as null.
        memberId = (Long) in.readValue(Long.class.getClassLoader());
        userId = in.readLong();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(memberId);
        dest.writeLong(userId);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static field through which Android rebuilds members from a parcel.
     */
    public static final Creator<TeamMember> CREATOR = new Creator<TeamMember>() {
        @Override
        public TeamMember createFromParcel(Parcel in) {
            return new TeamMember(in);
        }

        @Override
        public TeamMember[] newArray(int size) {
            return new TeamMember[size];
        }
    };
}
