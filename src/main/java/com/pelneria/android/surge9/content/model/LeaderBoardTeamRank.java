/*
 * Plain JSON model of a team's id, name and avatar with its rank and score; rank and score are
 * primitives that default to 0.
 */
package com.pelneria.android.surge9.content.model;

import com.drarerio.android.serialize.annotation.JSONProperty;

/** A team's row in the ranking's "teams" array. */
public class LeaderBoardTeamRank {
    @JSONProperty
    public Long teamId;
    @JSONProperty
    public String name;
    @JSONProperty
    public FileInfo avatar;
    @JSONProperty
    public long rank;
    @JSONProperty
    public long score;
}
