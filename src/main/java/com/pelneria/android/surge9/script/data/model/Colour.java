/*
 * RGB colour read from the JSON keys R, G and B, which can be turned into an opaque Android colour
 * int and sent through a Parcel.
 */
package com.pelneria.android.surge9.script.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarerio.android.serialize.annotation.JSONProperty;

public class Colour implements Parcelable {
    @JSONProperty(name = "R")
    public int red;

    @JSONProperty(name = "G")
    public int green;

    @JSONProperty(name = "B")
    public int blue;

    public Colour() {
    }

    /**
     * Masks each component to its low 8 bits and fixes alpha at 255. For example, red 300, green 0
     * and blue 16 give 0xFF2C0010, because 300 & 255 = 44 = 0x2C.
     */
    public int toColorInt() {
        int a = 255;
        int r = red & 255;
        int g = green & 255;
        int b = blue & 255;

        return a << 24 | r << 16 | g << 8 | b;
    }

    // Packs the components into an opaque ARGB colour int
    public static int rgb(int red, int green, int blue) {
        return (red & 0xff) << 16 | 0xff000000 | (green & 0xff) << 8 | blue & 0xff;
    }

    ///////////////////////////
    // Parcelable
    ///////////////////////////
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as green, blue, red; the Parcel constructor reads in the same order, and the two
        // must change together or the components get swapped.
        dest.writeInt(this.green);
        dest.writeInt(this.blue);
        dest.writeInt(this.red);
    }

    public Colour(Parcel in) {
        this.green = in.readInt();
        this.blue = in.readInt();
        this.red = in.readInt();
    }

    /**
     * Lets a Parcel rebuild a Colour through the Parcel constructor.
     */
    public static final Creator<Colour> CREATOR = new Creator<Colour>() {
        @Override
        public Colour createFromParcel(Parcel source) {
            return new Colour(source);
        }

        @Override
        public Colour[] newArray(int size) {
            return new Colour[size];
        }
    };
}
