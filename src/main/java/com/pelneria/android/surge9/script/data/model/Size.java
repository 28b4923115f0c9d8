/*
 * Holds an optional width and height that are read from JSON and passed between components as a
 * Parcelable.
 */
package com.pelneria.android.surge9.script.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarerio.android.serialize.annotation.JSONProperty;

public class Size implements Parcelable {

    @JSONProperty
    public Integer width;

    @JSONProperty
    public Integer height;

    public Size() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null dimension distinct from 0, and the Parcel constructor reads
        // width and then height in the same order.
        dest.writeValue(width);
        dest.writeValue(height);
    }

    public Size(Parcel in) {
        width = (Integer) in.readValue(Integer.class.getClassLoader());
        height = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Required by Parcelable; it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<Size> CREATOR = new Parcelable.Creator<Size>() {
        @Override
        public Size createFromParcel(Parcel in) {
            return new Size(in);
        }

        @Override
        public Size[] newArray(int size) {
            return new Size[size];
        }
    };

}
