/*
 * Holds a quiz schedule, built by hand from a JSONObject rather than from annotations, and passed
 * along as a Parcelable. The constructor copies four optional fields through JsonMapper. For each
 * Weekday constant it records whether that day's key holds a non-empty string. The getters supply
 * defaults for unset fields: one week, auto off and enabled on.
 */
package com.pelneria.android.surge9.script.data.model.quiz;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.quiz.model.Weekday;
import app.db.mapping.JsonMapper;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QuizSchedule implements Parcelable {
    public Boolean enabled;
    public Boolean autoEnabled;
    public String timeRoutinDate;
    public Integer numberOfWeeks;
    /// Per weekday, whether a non-empty value is set under the weekday's key
    public LinkedHashMap<Weekday, Boolean> typeEnabled = new LinkedHashMap<>();

    @Keep
    public QuizSchedule(JSONObject object) throws JSONException {
        // A null object leaves every field null and typeEnabled empty, so only the getters'
        // defaults apply.
        if (object != null) {
            setAutoEnabled(JsonMapper.getBooleanOrNull(object, "autoEnabled"));
            setEnabled(JsonMapper.getBooleanOrNull(object, "enabled"));
            setTimeRoutinDate(JsonMapper.getStringOrNull(object, "timeRoutinDate"));
            setNumberOfWeeks(JsonMapper.getIntegerOrNull(object, "numberOfWeeks"));

            // Entries follow the Weekday declaration order, because LinkedHashMap keeps insertion
            // order.
            for (Weekday item : Weekday.values()) {
                String key = item.code;
                // isNull is true for a missing key as well as for an explicit JSON null, so both
                // cases give null here.
                String value = (!object.isNull(key)) ? object.getString(key) : null;
                // For example, "" or a missing key maps to false, and any non-empty string maps to
                // true.
                typeEnabled.put(item, !TextUtils.isEmpty(value));
            }
        }
    }

    public void setAutoEnabled(Boolean autoEnabled) {
        this.autoEnabled = autoEnabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setTimeRoutinDate(String timeRoutinDate) {
        this.timeRoutinDate = timeRoutinDate;
    }

    public void setNumberOfWeeks(Integer numberOfWeeks) {
        this.numberOfWeeks = numberOfWeeks;
    }

    public LinkedHashMap<Weekday, Boolean> getTypeEnabled() {
        return typeEnabled;
    }

    public int getNumberOfWeeks() {
        return (numberOfWeeks == null) ? 1 : numberOfWeeks;
    }

    public String getTimeRoutinDate() {
        return timeRoutinDate;
    }

    public Boolean getAutoEnabled() {
        // Declared as Boolean but never returns null; an unset value reads as false.
        return (autoEnabled == null) ? false : autoEnabled;
    }

    public boolean getEnabled() {
        // Unlike autoEnabled, an unset enabled flag counts as true.
        return (enabled == null) ? true : enabled;
    }

    //region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.autoEnabled);
        dest.writeValue(this.enabled);
        dest.writeString(this.timeRoutinDate);
        dest.writeValue(this.numberOfWeeks);
        // The map goes into the parcel as a Serializable; Java enums are serializable, so the
        // Weekday keys serialize with it.
        dest.writeSerializable(this.typeEnabled);
    }
    public QuizSchedule(Parcel in) {
        this.autoEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.enabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.timeRoutinDate = in.readString();
        this.numberOfWeeks = (Integer) in.readValue(Integer.class.getClassLoader());
        // The cast is unchecked and relies on writeToParcel having written a LinkedHashMap in this
        // position.
        this.typeEnabled = (LinkedHashMap<Weekday, Boolean>) in.readSerializable();
    }
    public static final Creator<QuizSchedule> CREATOR = new Creator<QuizSchedule>() {
        @Override
        public QuizSchedule createFromParcel(Parcel source) {return new QuizSchedule(source);}
        @Override
        public QuizSchedule[] newArray(int size) {return new QuizSchedule[size];}
    };
    //endregion
}
