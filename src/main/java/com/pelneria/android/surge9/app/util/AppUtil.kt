/*
 * Top-level functions that forward to r.z.v under readable names, so callers need not use that
 * class directly.
 */
package com.pelneria.android.surge9.app.util

import android.content.Context
import android.view.View
import com.pelneria.android.surge9.script.data.model.Resource
import r.z.v

// Readable names for helpers in r.z.v.

fun getString(context: Context, resId: Int): CharSequence = v.a(context, resId)

/**
 * With no args, Kotlin picks the non-vararg overload above, which returns a CharSequence; passing
 * any argument selects this one, which returns a String.
 */
fun getString(context: Context, resId: Int, vararg args: Any?): String = v.a(context, resId, *args)

fun getFormattedText(context: Context, resId: Int): CharSequence = v.a(context, resId)

fun getFormattedText(context: Context, resId: Int, vararg args: Any?): String = v.a(context, resId, *args)

fun getShowcase(context: Context?) = v.c(context)

/**
 * Makes the same call as getShowcase.
 */
fun getCurrentShowcase(context: Context?) = v.c(context)

fun formatPercentage(fraction: Float, context: Context): String = v.a(fraction, context)

/** A mentor's first and last name, else the resource title. */
fun getDisplayName(resource: Resource, context: Context): String =
    listOfNotNull(resource.firstName, resource.lastName).joinToString(" ").ifEmpty { resource.title.orEmpty() }

fun showSnackbar(view: View, text: CharSequence) = v.a(view, text)
