/*
 * Carries the branding settings of a showcase: an active flag, a phone media id, a hide-title flag
 * and five title colours. The settings are read from JSON and passed between Android components as
 * a Parcelable. The getters return the stored values unchanged, so unset fields come back as null
 * with no default applied.
 */
package com.pelneria.android.surge9.script.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarerio.android.serialize.annotation.JSONProperty;
import com.drarerio.android.serialize.annotation.JSONVariableType;

public class ShowcaseBranding implements Parcelable {

    @JSONProperty
    public Boolean active;

    @JSONProperty
    public Long phoneMediaId;

    @JSONProperty
    public Boolean hideTitle;

    /**
     * Each colour field is parsed from a nested JSON object.
     */
    @JSONProperty(type = JSONVariableType.Object)
    public Colour titleTextColor;

    @JSONProperty(type = JSONVariableType.Object)
    public Colour titleC2aColor;

    @JSONProperty(type = JSONVariableType.Object)
    public Colour titleC2bColor;

    @JSONProperty(type = JSONVariableType.Object)
    public Colour titleC3aColor;

    @JSONProperty(type = JSONVariableType.Object)
    public Colour titleC3bColor;


    public ShowcaseBranding() {
    }

    public Boolean getActive() {
        return active;
    }

    public Long getPhoneMediaId() {
        return phoneMediaId;
    }

    public Colour getTitleC2aColor() {
        return titleC2aColor;
    }

    public Colour getTitleC2bColor() {
        return titleC2bColor;
    }

    public Colour getTitleC3aColor() {
        return titleC3aColor;
    }

    public Colour getTitleC3bColor() {
        return titleC3bColor;
    }

    public Colour getTitleTextColor() {
        return titleTextColor;
    }

    public Boolean getHideTitle() {
        return hideTitle;
    }
    /**
     * Reads in the write order, which differs from the field declaration order: active, hideTitle
     * and phoneMediaId come first, then the five colours from titleTextColor to titleC3bColor. A
     * change to either method must be mirrored in the other.
     */
    public ShowcaseBranding(Parcel in) {
        active = (Boolean) in.readValue(Boolean.class.getClassLoader());
        hideTitle = (Boolean) in.readValue(Boolean.class.getClassLoader());
        phoneMediaId = (Long) in.readValue(Long.class.getClassLoader());
        titleTextColor = in.readParcelable(Colour.class.getClassLoader());
        titleC2aColor = in.readParcelable(Colour.class.getClassLoader());
        titleC2bColor = in.readParcelable(Colour.class.getClassLoader());
        titleC3aColor = in.readParcelable(Colour.class.getClassLoader());
        titleC3bColor = in.readParcelable(Colour.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null Boolean or Long distinct from false or zero, and writeParcelable
        // records a null colour so that the reader gets null back.
        dest.writeValue(active);
        dest.writeValue(hideTitle);
        dest.writeValue(phoneMediaId);
        dest.writeParcelable(titleTextColor, flags);
        dest.writeParcelable(titleC2aColor, flags);
        dest.writeParcelable(titleC2bColor, flags);
        dest.writeParcelable(titleC3aColor, flags);
        dest.writeParcelable(titleC3bColor, flags);
    }

    /**
     * Required by Parcelable; it rebuilds each instance through the Parcel constructor.
     */
    public static final Parcelable.Creator<ShowcaseBranding> CREATOR
            = new Parcelable.Creator<ShowcaseBranding>() {
        public ShowcaseBranding createFromParcel(Parcel in) {
            return new ShowcaseBranding(in);
        }

        public ShowcaseBranding[] newArray(int size) {
            return new ShowcaseBranding[size];
        }
    };

}
