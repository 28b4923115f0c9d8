/*
 * Extends TeamMember with a performance entry's counts, score, last activity and records.
 * Parcelling still goes through TeamMember's code, so only memberId, userId and name travel, and
 * the result is a TeamMember.
 */
package com.pelneria.android.surge9.content.model;

import com.drarerio.android.serialize.annotation.JSONProperty;
import com.drarerio.android.serialize.annotation.JSONVariableType;
import com.example.android.app.propertymanager.model.LearningRecord;

import java.util.ArrayList;
import java.util.Date;

/** A team member's performance entry ("members" of the team performance response). */
public class TeamMemberInfo extends TeamMember {
    @JSONProperty(useDefault = true)
    public long id;
    @JSONProperty
    public FileInfo avatarInfo;
    @JSONProperty(useDefault = true)
    public int quizzesCompleted;
    @JSONProperty(useDefault = true)
    public int averageScore;
    /**
     * Parsed in UTC with milliseconds, falling back to the pattern without them.
     */
    @JSONProperty(dateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS", dateFormatsAlt = {"yyyy-MM-dd'T'HH:mm:ss"}, dateTimeZoneId = "UTC", type = JSONVariableType.Date)
    public Date lastActivityDate;
    @JSONProperty
    public ArrayList<LearningRecord> records;
}
