/*
 * Holds a push notification's plain title and body, its localization keys with format arguments
 * and a free-form custom JSON object, and lets the whole set travel inside Intents as a
 * Parcelable. The Parcel constructor reads the fields back in the same sequence that writeToParcel
 * writes them.
 */
package com.pelneria.android.surge9.app.push

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.pelneria.android.surge9.util.ParcelableJSONObject
import com.drarerio.android.serialize.annotation.JSONProperty
import com.drarerio.android.serialize.annotation.JSONVariableType

internal class Payload : Parcelable {

    @JSONProperty()
    internal var title: String? = null

    @JSONProperty()
    internal var body: String? = null
        get() = field

    @JSONProperty()
    internal var titleLocKey: String? = null

    @JSONProperty()
    internal var titleLocArgs: Array<String>? = null

    @JSONProperty()
    internal var bodyLocKey: String? = null

    @JSONProperty()
    internal var bodyLocArgs: Array<String>? = null

    /**
     * Assigned only in the constructors, so callers add entries to this object rather than
     * replacing it.
     */
    @JSONProperty(type = JSONVariableType.JSONObject)
    internal val custom: ParcelableJSONObject

    constructor() {
        this.custom = ParcelableJSONObject()
    }

    internal constructor(custom: ParcelableJSONObject) {
        this.custom = custom
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order (custom, title, body, title key and args, body key and args) must match the
        // Parcel constructor exactly, since a Parcel is read strictly in the order it was written.
        dest.writeParcelable(custom, flags)
        dest.writeString(title)
        dest.writeString(body)
        dest.writeString(titleLocKey)
        dest.writeStringArray(titleLocArgs)
        dest.writeString(bodyLocKey)
        dest.writeStringArray(bodyLocArgs)
    }

    constructor(source: Parcel) {
        // Falls back to an empty object if null was parcelled, so custom is never null after
        // unparcelling.
        this.custom = source.readParcelable<ParcelableJSONObject>(ParcelableJSONObject::class.java.classLoader) ?: ParcelableJSONObject()
        this.title = source.readString()
        this.body = source.readString()
        this.titleLocKey = source.readString()
        this.titleLocArgs = source.createStringArray()
        this.bodyLocKey = source.readString()
        this.bodyLocArgs = source.createStringArray()
    }

    companion object {

        @Keep
        @JvmField
        val CREATOR: Parcelable.Creator<Payload> = object : Parcelable.Creator<Payload> {
            override fun createFromParcel(source: Parcel): Payload {
                return Payload(source)
            }

            override fun newArray(size: Int): Array<Payload?> {
                return arrayOfNulls(size)
            }

        }
    }
}
