/*
 * Builds an outgoing push notification as a Payload plus a list of recipient ids. Callers take a
 * fresh instance from createDefault and fill it through the setters, which all write into the one
 * shared Payload. send then puts the whole object into an Intent as a Parcelable and starts
 * SendNotificationIntentService with it, so the setters must be called before send.
 */
package com.pelneria.android.surge9.app.push

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.drarerio.android.serialize.annotation.JSONProperty
import net.rentarex.CollectionUtils

class PushNotificationSender : Parcelable {

    @JSONProperty()
    private val payload: Payload

    @JSONProperty()
    private val recipients: ArrayList<Long>

    private constructor() {
        this.payload = Payload()
        this.recipients = ArrayList()
    }

    private constructor(payload: Payload) {
        this.payload = payload
        this.recipients = ArrayList()
    }

    override fun describeContents(): Int {
        return 0
    }

    fun addRecipients(vararg ids: Long) {
        // Appends to the existing list; ids already present are neither removed nor de-duplicated.
        this.recipients.addAll(CollectionUtils.toList(ids))
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(payload, flags)
        // The count is written first so the Parcel constructor knows how many longs follow.
        dest.writeInt(recipients.size)
        for (i in 0 until recipients.size) {
            dest.writeLong(recipients[i])
        }
    }

    fun setBody(body: String?) {
        this.payload.body = body
    }

    fun localizeBody(locKey: String, vararg locArgs: String) {
        this.payload.bodyLocKey = locKey
        // Copies the varargs into a new array, which is stored as the body's format arguments.
        this.payload.bodyLocArgs = arrayOf(*locArgs)
    }

    fun putData(key: String, value: Any) {
        this.payload.custom.put(key, value)
    }

    fun send(context: Context) {
        val intent = Intent(context, SendNotificationIntentService::class.java)
            .putExtra(SendNotificationIntentService.EXTRA_SENDER, this)
        context.startService(intent)
    }

    constructor(source: Parcel) {
        this.payload = source.readParcelable<Parcelable>(Payload::class.java.classLoader) as Payload
        val recipientsCount = source.readInt()
        // A count of zero or less yields an empty list; otherwise the list is presized and filled
        // in the order the ids were written.
        if (recipientsCount > 0) {
            this.recipients = ArrayList(recipientsCount)
            for (i in 0 until recipientsCount) {
                this.recipients.add(source.readLong())
            }
        } else {
            this.recipients = ArrayList()
        }
    }

    companion object {

        /**
         * The no-arg constructor is private, so this getter is how callers get an empty sender;
         * each read returns a new instance.
         */
        val createDefault: PushNotificationSender
            get() = PushNotificationSender()

        @Keep
        @JvmField
        val CREATOR: Parcelable.Creator<PushNotificationSender> = object : Parcelable.Creator<PushNotificationSender> {
            override fun createFromParcel(source: Parcel): PushNotificationSender {
                return PushNotificationSender(source)
            }

            override fun newArray(size: Int): Array<PushNotificationSender?> {
                return arrayOfNulls(size)
            }
        }
    }
}
