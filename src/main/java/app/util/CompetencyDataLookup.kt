/*
 * Gathers helper entry points under descriptive names, most of them forwarding straight to v with
 * the same arguments. Several pairs forward to the same call and differ only in name. Only two
 * members compute anything here. setText branches on the view type, and availableSpace asks StatFs
 * for the free bytes of the data directory.
 */
package app.util

import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.pelneria.android.surge9.content.model.TeamMember
import r.z.v
import java.util.Date

/**
 * Readable names for the app helpers in r.z.v (one implementation serves both).
 */
object CompetencyDataLookup {
    @JvmStatic fun getShowcaseStore(context: Context?) = v.c(context)
    @JvmStatic fun getStore(context: Context?) = v.c(context)
    /**
     * getText and the two-argument getString share one call, while the vararg getString and
     * getFormattedString share another.
     */
    @JvmStatic fun getText(context: Context, resId: Int): CharSequence = v.a(context, resId)
    @JvmStatic fun getString(context: Context, resId: Int): CharSequence = v.a(context, resId)
    @JvmStatic fun getString(context: Context, resId: Int, vararg args: Any?): String = v.a(context, resId, *args)
    @JvmStatic fun getFormattedString(context: Context, resId: Int, vararg args: Any?): String = v.a(context, resId, *args)
    @JvmStatic fun setLabel(view: TextView, resId: Int, html: Boolean) = v.a(view, resId, html)
    @JvmStatic fun showSnackbar(view: View, text: CharSequence) = v.a(view, text)
    @JvmStatic fun showError(view: View, text: CharSequence) = v.a(view, text)
    /** Sets the text of a TextView; on any other view the text is shown in a snackbar. */
    @JvmStatic fun setText(view: View, text: CharSequence) = if (view is TextView) view.text = text else v.a(view, text)
    @JvmStatic fun getErrorMessage(context: Context, e: Exception?): CharSequence = v.a(context, e)
    @JvmStatic fun errorMessage(context: Context, e: Exception?): CharSequence = v.a(context, e)
    @JvmStatic fun navigationIconFor(toolbar: Toolbar) = v.a(toolbar)
    @JvmStatic fun forContext(context: Context) = v.a(context)
    @JvmStatic fun isServiceRunning(context: Context, serviceClass: Class<*>) = v.a(context, serviceClass)
    @JvmStatic fun hasProgress(items: Collection<*>?) = v.a(items)
    @JvmStatic fun formatDate(date: Date?, context: Context): String? = v.d(date, context)
    @JvmStatic fun formatTime(date: Date?, context: Context): String? = v.b(date, context)
    @JvmStatic fun formatFileSize(size: Long, context: Context, language: String?): String = v.a(size, context, language)
    @JvmStatic fun displayName(member: TeamMember?): String? = v.a(member)
    /**
     * Built on displayName, so a member without a name goes through v.f as null before being
     * uppercased in the context's locale.
     */
    @JvmStatic fun placeholderText(member: TeamMember?, context: Context): String = v.f(displayName(member)).uppercase(context.locale)
    /** Free bytes where the app keeps its downloads. */
    @JvmStatic fun availableSpace(): Long = StatFs(Environment.getDataDirectory().path).availableBytes
    /**
     * Returns the same value as availableSpace, queried anew on each call.
     */
    @JvmStatic fun getAvailableStorage(): Long = availableSpace()
}
