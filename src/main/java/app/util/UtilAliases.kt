/*
 * Each wrapper forwards its arguments unchanged and returns whatever the wrapped call returns.
 */
package app.util

import android.content.Context
import android.view.View
import r.z.v
import kotlin.math.roundToInt

// Readable names for helpers in r.z.v and DefaultImageOptions.

fun getString(context: Context, resId: Int): CharSequence = v.a(context, resId)

/**
 * This overload is chosen only when format args follow resId; getString(context, resId) alone
 * resolves to the overload above, which returns a CharSequence.
 */
fun getString(context: Context, resId: Int, vararg args: Any?): String = v.a(context, resId, *args)

fun Context.getFormattedString(resId: Int, vararg args: Any?): String = v.a(this, resId, *args)

fun getShowcaseStore(context: Context?) = v.c(context)

fun View.hideKeyboard(context: Context?) = v.a(this, context)

fun showSnackbar(view: View, text: CharSequence) = v.a(view, text)

/** A percentage value (42.4f) as a whole number (42). */
fun toPercent(value: Float): Int = value.roundToInt()

object DisplayOptions {
    // @JvmStatic lets Java call DisplayOptions.builder() without going through INSTANCE.
    @JvmStatic fun builder() = j.a.a.a.u0.m.DefaultImageOptions.builder()
}
