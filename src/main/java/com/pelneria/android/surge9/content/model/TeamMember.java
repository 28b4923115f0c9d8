package com.pelneria.android.surge9.content.model;

import com.drarerio.android.serialize.annotation.JSONProperty;

/** A member of a team ("members" of a team). */
public class TeamMember {
    @JSONProperty
    public Long memberId;
    @JSONProperty(useDefault = true)
    public long userId;
    @JSONProperty
    public String name;
}
