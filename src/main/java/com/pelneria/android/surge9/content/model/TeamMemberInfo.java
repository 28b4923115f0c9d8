package com.pelneria.android.surge9.content.model;

import com.drarerio.android.serialize.annotation.JSONProperty;

/** A team member's performance entry ("members" of the team performance response). */
public class TeamMemberInfo extends TeamMember {
}
