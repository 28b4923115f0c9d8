/*
 * Plain JSON model of a team with its logo, avatar and member list; every field is public and set
 * directly.
 */
package com.pelneria.android.surge9.content.model;

import com.drarerio.android.serialize.annotation.JSONProperty;

import java.util.ArrayList;

/** A team as returned by getTeams and saved in the preference "team". */
public class Team {
    @JSONProperty
    public long id;
    @JSONProperty
    public String name;
    @JSONProperty
    public String alias;
    @JSONProperty
    public FileInfo logo;
    @JSONProperty
    public FileInfo avatar;
    @JSONProperty
    public ArrayList<TeamMember> members;
}
