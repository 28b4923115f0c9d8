/*
 * Email template read from JSON (type, subject, body and recipient list) that can be sent between
 * Android components through a Parcel. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them.
 */
package com.pelneria.android.surge9.script.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelneria.android.surge9.script.data.constant.EmailType;
import com.drarerio.android.serialize.annotation.JSONProperty;

import java.util.ArrayList;

public class EmailTemplate implements Parcelable {

	@JSONProperty
	public EmailType type;

    @JSONProperty
	public String subject;

    /**
     * body is marked non-nullable with useDefault, unlike the other fields.
     */
    @JSONProperty(isNullable = false, useDefault = true)
    public String body;

    @JSONProperty
	public ArrayList<String> to;

    public EmailTemplate() {
    }

    public String getBody() {
        return body;
    }

    public String getSubject() {
        return subject;
    }

    public ArrayList<String> getTo() {
        return to;
    }

    public EmailType getType() {
        return type;
    }

    //////////////////////////
    // Parcelable
    //////////////////////////
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type is written as its ordinal, with -1 for null. Reading indexes
        // EmailType.values(), so reordering the enum constants changes which type a parcel decodes
        // to.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.subject);
        dest.writeString(this.body);
        // Paired with createStringArrayList in the Parcel constructor.
        dest.writeStringList(this.to);
    }

    /**
     * Must read in writeToParcel's order: type, subject, body, recipients.
     */
    public EmailTemplate(Parcel in) {
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : EmailType.values()[tmpType];
        this.subject = in.readString();
        this.body = in.readString();
        this.to = in.createStringArrayList();
    }

    /**
     * Lets a Parcel rebuild an EmailTemplate through the Parcel constructor.
     */
    public static final Creator<EmailTemplate> CREATOR = new Creator<EmailTemplate>() {
        @Override
        public EmailTemplate createFromParcel(Parcel source) {
            return new EmailTemplate(source);
        }

        @Override
        public EmailTemplate[] newArray(int size) {
            return new EmailTemplate[size];
        }
    };
}
