/*
 * Each function forwards directly to the helper it names; only getAvatarText adds work of its own,
 * the upper-casing.
 */
package com.pelneria.android.surge9.util

import android.content.Context
import app.util.locale
import com.pelneria.android.surge9.content.model.TeamMember
import r.z.v

// Readable names for helpers in r.z.v and DefaultImageOptions.

fun getLabel(context: Context, resId: Int): CharSequence = v.a(context, resId)

fun getDisplayName(member: TeamMember?): String? = v.a(member)

/**
 * E.g. a member named "ada lovelace" gives "AL"; a null member or name gives "".
 */
fun getAvatarText(member: TeamMember?, context: Context): String = v.f(v.a(member)).uppercase(context.locale)

fun displayImageOptionsBuilder() = j.a.a.a.u0.m.DefaultImageOptions.builder()
