package com.pelneria.android.surge9.app.util

import android.content.Context
import android.view.View
import r.z.v

// Readable names for helpers in r.z.v.

fun getString(context: Context, resId: Int): CharSequence = v.a(context, resId)

fun getString(context: Context, resId: Int, vararg args: Any?): String = v.a(context, resId, *args)

fun getFormattedText(context: Context, resId: Int): CharSequence = v.a(context, resId)

fun getFormattedText(context: Context, resId: Int, vararg args: Any?): String = v.a(context, resId, *args)

fun getShowcase(context: Context?) = v.c(context)

fun getCurrentShowcase(context: Context?) = v.c(context)

fun formatPercentage(fraction: Float, context: Context): String = v.a(fraction, context)

fun showSnackbar(view: View, text: CharSequence) = v.a(view, text)
