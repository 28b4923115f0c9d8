/*
 * Holds the settings for team and individual leaderboards, read from JSON and passed along as a
 * Parcelable. The getters turn unset fields into defaults: leaderboards off, 5 ranks each and no
 * average calculation. All five fields are parceled as nullable values, so an unset field stays
 * unset after a round trip.
 */
package com.pelneria.android.surge9.script.data.model.quiz;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarerio.android.serialize.annotation.JSONProperty;

public class LeaderboardSettings implements Parcelable {

    @JSONProperty
    public Boolean teamEnabled;
    @JSONProperty
    public Integer teamRanks;
    @JSONProperty
    public Boolean individualEnabled;
    @JSONProperty
    public Integer individualRanks;
    @JSONProperty
    public Boolean byAverageCalculation;

    public LeaderboardSettings() {}

    public boolean isByAverageCalculation() {
        return (byAverageCalculation == null) ? false : byAverageCalculation;
    }

    public int getIndividualRanks() {
        // A null count falls back to 5 ranks; any value that is set, including 0 or a negative
        // number, is returned unchanged.
        return (individualRanks == null) ? 5 : individualRanks;
    }

    public int getTeamRanks() {
        // Same default of 5 ranks as the individual leaderboard.
        return (teamRanks == null) ? 5 : teamRanks;
    }

    public boolean isIndividualEnabled() {
        // The null check runs before unboxing, so an unset flag reads as false and never throws.
        return (individualEnabled != null && individualEnabled);
    }

    public boolean isTeamEnabled() {
        return (teamEnabled != null && teamEnabled);
    }

    //region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor below.
        dest.writeValue(this.teamEnabled);
        dest.writeValue(this.teamRanks);
        dest.writeValue(this.individualEnabled);
        dest.writeValue(this.individualRanks);
        dest.writeValue(this.byAverageCalculation);
    }
    /**
     * Reads the five values in the order they were written.
     */
    public LeaderboardSettings(Parcel in) {
        this.teamEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.teamRanks = (Integer) in.readValue(Integer.class.getClassLoader());
        this.individualEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.individualRanks = (Integer) in.readValue(Integer.class.getClassLoader());
        this.byAverageCalculation = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }
    public static final Creator<LeaderboardSettings> CREATOR = new Creator<LeaderboardSettings>() {
        @Override
        public LeaderboardSettings createFromParcel(Parcel source) {
            return new LeaderboardSettings(source);
        }
        @Override
        public LeaderboardSettings[] newArray(int size) {
            return new LeaderboardSettings[size];
        }
    };
    //endregion
}
