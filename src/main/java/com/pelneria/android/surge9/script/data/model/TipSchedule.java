/*
 * Holds a weekly tip schedule read from JSON into annotated fields, with one list of tip IDs per
 * weekday, and carries it between Android components as a Parcelable. The getters turn nullable
 * wrapper fields into primitives with defaults: one week, notifications off, ordering by mastery
 * on. isScheduled combines the enabled flag, a set time, a positive week count and at least one
 * weekday with tips. writeToParcel and the private Parcel constructor read and write the same
 * fields in the same order, because a parcel is read back by position.
 */
package com.pelneria.android.surge9.script.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.drarerio.android.serialize.annotation.JSONProperty;

import app.quiz.model.Weekday;
import net.rentarex.CollectionUtils;

import java.util.ArrayList;

public class TipSchedule implements Parcelable {

    @JSONProperty
    public Boolean enabled;
    @JSONProperty
    public Boolean notificationEnabled;
    @JSONProperty
    public Boolean orderByMastery;

    /**
     * Left null when absent from the JSON; getNumberOfWeeks then reports 1.
     */
    @JSONProperty
    public Integer numberOfWeeks;
    /**
     * isScheduled requires this to be non-null, but its content is never parsed or checked here.
     */
    @JSONProperty
    public String timeRoutinDate;

    // Keys are weekday numbers (eg. "2" is MONDAY), values are the tip IDs scheduled for that weekday.
    // An empty array for a weekday is equivalent to that day being disabled.
    @JSONProperty(name = "1")
    public ArrayList<String> sunday;
    @JSONProperty(name = "2")
    public ArrayList<String> monday;
    @JSONProperty(name = "3")
    public ArrayList<String> tuesday;
    @JSONProperty(name = "4")
    public ArrayList<String> wednesday;
    @JSONProperty(name = "5")
    public ArrayList<String> thursday;
    @JSONProperty(name = "6")
    public ArrayList<String> friday;
    @JSONProperty(name = "7")
    public ArrayList<String> saturday;

    @Keep
    public TipSchedule() {}

    /**
     * Returns the numbers of the weekdays whose tip lists are non-empty, in Sunday-to-Saturday
     * order. For example, tips only on monday and friday give [Weekday.Mon.number,
     * Weekday.Fri.number]. If no day has tips, the result is an empty list, not null.
     */
    public ArrayList<Integer> getScheduledDays() {
        ArrayList<Integer> daysOfWeek = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(sunday)) {
            daysOfWeek.add(Weekday.Sun.number);
        }
        if (CollectionUtils.isNotEmpty(monday)) {
            daysOfWeek.add(Weekday.Mon.number);
        }
        if (CollectionUtils.isNotEmpty(tuesday)) {
            daysOfWeek.add(Weekday.Tue.number);
        }
        if (CollectionUtils.isNotEmpty(wednesday)) {
            daysOfWeek.add(Weekday.Wed.number);
        }
        if (CollectionUtils.isNotEmpty(thursday)) {
            daysOfWeek.add(Weekday.Thu.number);
        }
        if (CollectionUtils.isNotEmpty(friday)) {
            daysOfWeek.add(Weekday.Fri.number);
        }
        if (CollectionUtils.isNotEmpty(saturday)) {
            daysOfWeek.add(Weekday.Sat.number);
        }
        return daysOfWeek;
    }

    public int getNumberOfWeeks() {
        // An explicit 0 or a negative value is returned unchanged, so isScheduled then reports
        // false.
        return (numberOfWeeks != null) ? numberOfWeeks : 1;
    }

    public String getTimeRoutinDate() {
        return timeRoutinDate;
    }

    public boolean isScheduled() {
        // A null enabled counts as enabled, and the null check comes first so unboxing is safe.
        // For example, enabled null, a time set, numberOfWeeks null (read as 1) and a non-empty
        // tuesday give true. Setting numberOfWeeks to 0 alone makes the result false.
        return (enabled == null || enabled) &&
                timeRoutinDate != null && getNumberOfWeeks() > 0 &&
                (CollectionUtils.isNotEmpty(sunday) ||
                CollectionUtils.isNotEmpty(monday) ||
                CollectionUtils.isNotEmpty(tuesday) ||
                CollectionUtils.isNotEmpty(wednesday) ||
                CollectionUtils.isNotEmpty(thursday) ||
                CollectionUtils.isNotEmpty(friday) ||
                CollectionUtils.isNotEmpty(saturday));
    }

    public boolean isNotificationEnabled() {
        // An unset notification flag means notifications are off.
        return (notificationEnabled == null) ? false : notificationEnabled;
    }

    public boolean isOrderByMastery() {
        // An unset value defaults to ordering by mastery.
        return (orderByMastery == null) ? true : orderByMastery;
    }

    //region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps null wrappers as null across the parcel, so the getters' defaults still
        // apply after unparceling.
        dest.writeValue(this.enabled);
        dest.writeValue(this.notificationEnabled);
        dest.writeValue(this.orderByMastery);
        dest.writeValue(this.numberOfWeeks);
        dest.writeString(this.timeRoutinDate);
        dest.writeStringList(this.sunday);
        dest.writeStringList(this.monday);
        dest.writeStringList(this.tuesday);
        dest.writeStringList(this.wednesday);
        dest.writeStringList(this.thursday);
        dest.writeStringList(this.friday);
        dest.writeStringList(this.saturday);
    }
    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field on
     * one side only would shift every later value.
     */
    private TipSchedule(Parcel in) {
        this.enabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.notificationEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.orderByMastery = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.numberOfWeeks = (Integer) in.readValue(Integer.class.getClassLoader());
        this.timeRoutinDate = in.readString();
        this.sunday = in.createStringArrayList();
        this.monday = in.createStringArrayList();
        this.tuesday = in.createStringArrayList();
        this.wednesday = in.createStringArrayList();
        this.thursday = in.createStringArrayList();
        this.friday = in.createStringArrayList();
        this.saturday = in.createStringArrayList();
    }
    /**
     * Android uses this CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<TipSchedule> CREATOR = new Creator<TipSchedule>() {
        @Override
        public TipSchedule createFromParcel(Parcel source) {
            return new TipSchedule(source);
        }
        @Override
        public TipSchedule[] newArray(int size) {
            return new TipSchedule[size];
        }
    };
    //endregion
}
