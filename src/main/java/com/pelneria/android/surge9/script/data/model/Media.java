/*
 * Media item read from JSON: id, type, name, title, date, a do-not-download flag and a resource
 * counter. It also has a local downloaded flag that carries no JSONProperty and is set through
 * setDownloaded or isDownloaded. All of these fields, including downloaded, go through a Parcel,
 * and the Parcel constructor reads them in writeToParcel's order.
 */
package com.pelneria.android.surge9.script.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelneria.android.surge9.script.data.constant.MediaType;
import com.drarerio.android.serialize.annotation.JSONProperty;

import java.util.Date;

public class Media implements Parcelable {

	@JSONProperty
    public long id;

	/**
	 * type starts at MediaType.Other, and isDownloaded and writeToParcel dereference it, so it
	 * must not be null.
	 */
	@JSONProperty(isNullable = false, useDefault = true)
    public MediaType type = MediaType.Other;

	@JSONProperty
    public String name;

    @JSONProperty
    public String title;

    @JSONProperty
    public Date date;

	@JSONProperty
    public Boolean doNotDownload;// if true, don't download the media

    @JSONProperty
    public Integer resourceCounter;

    public Boolean downloaded;// if set, overrides the isDownloaded() implementation

    public Media() {
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public long getId() {
        return id;
    }

    public Date getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public MediaType getType() {
        return type;
    }

    /**
     * Stores false in place of null on the first call, so the field no longer reads null
     * afterwards.
     */
    public Boolean getDoNotDownload() {
        if (doNotDownload == null) {
            doNotDownload = false;
        }
        return doNotDownload;
    }

    /**
     * For a type that is not downloadable, sets downloaded to true as a side effect and reports
     * true, even if setDownloaded(false) was called. Otherwise null reads as false.
     */
    public boolean isDownloaded() {
        if (!type.isDownloadable()) {
            downloaded = true;
        }
        return downloaded == null ? false : downloaded;
    }

    @Override
    public String toString() {
        // Joins id, type and name with spaces, for example "12 Other intro".
        return id+" "+type+" "+name;
    }

    //////////////////////////////////////////////////////////////
    // Parcelable
    //////////////////////////////////////////////////////////////

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.name);
        // Sent as an ordinal, and the reader indexes MediaType.values(), so the enum order must
        // match on both sides.
        dest.writeInt(this.type.ordinal());
        // A null date is written as -1, and the reader turns -1 back into null.
        dest.writeLong(date != null ? date.getTime() : -1);
        // writeValue carries the nullable Boolean and Integer fields through, null included.
        dest.writeValue(this.doNotDownload);
        dest.writeValue(this.resourceCounter);
        dest.writeValue(this.downloaded);
    }

    public Media(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.name = in.readString();

        int tmpType = in.readInt();
        // The reader maps -1 to MediaType.DEFAULT.
        this.type = tmpType == -1 ? MediaType.DEFAULT : MediaType.values()[tmpType];

        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);

        this.doNotDownload = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.resourceCounter = (Integer) in.readValue(Integer.class.getClassLoader());
        this.downloaded = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Lets a Parcel rebuild a Media through the Parcel constructor.
     */
    public static final Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel source) {
            return new Media(source);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
