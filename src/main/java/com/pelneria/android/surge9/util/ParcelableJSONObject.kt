/*
 * Lets a JSONObject go into a Bundle or Intent: writeToParcel stores its JSON text, and CREATOR
 * parses that text back into a new object.
 */
package com.pelneria.android.surge9.util

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/** A JSONObject that travels in a Parcel as its JSON text. */
class ParcelableJSONObject : JSONObject, Parcelable {
    constructor() : super()
    constructor(json: String) : super(json)

    /**
     * No file descriptors inside, so no content flags.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(toString())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableJSONObject> = object : Parcelable.Creator<ParcelableJSONObject> {
            // A null string reads back as an empty object; malformed text makes the string
            // constructor throw JSONException.
            override fun createFromParcel(source: Parcel): ParcelableJSONObject = ParcelableJSONObject(source.readString() ?: "{}")
            override fun newArray(size: Int): Array<ParcelableJSONObject?> = arrayOfNulls(size)
        }
    }
}
