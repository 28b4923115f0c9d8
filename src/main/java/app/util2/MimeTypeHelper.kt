/*
 * Shows a dialog when no app can open a file. It names the file and describes its MIME type using
 * a fixed lookup table.
 */
package app.util2

import android.os.Build
import android.text.Html
import app.progress.ConfirmDialog
import d.f.a.support.PermissionContextWrapper
import app.terms.TermsManager
import com.swissvbs.asco.reinforce.R

object MimeTypeHelper {

    /**
     * The table is filled once when the object initializes. Keys must match exactly, so
     * "APPLICATION/PDF" is not found.
     */
    private val mimeDescriptions = HashMap<String, String>()

    init {
        mimeDescriptions["application/pdf"] = "Adobe Portable Document Format"
        mimeDescriptions["application/msword"] = "Microsoft Word"
        mimeDescriptions["application/vnd.ms-excel"] = "Microsoft Excel"
        mimeDescriptions["application/vnd.ms-powerpoint"] = "Microsoft PowerPoint"
        mimeDescriptions["text/plain"] = "Text File"
        mimeDescriptions["application/xml"] = "XML - Extensible Markup Language"
        mimeDescriptions["text/csv"] = "Comma-Seperated Values"

        mimeDescriptions["image/vnd.adobe.photoshop"] = "Photoshop Document"
        mimeDescriptions["image/svg+xml"] = "Scalable Vector Graphics (SVG)"
        mimeDescriptions["image/tiff"] = "Tagged Image File Format"
        mimeDescriptions["image/gif"] = "Graphics Interchange Format"
        mimeDescriptions["image/bmp"] = "Bitmap Image File"
        mimeDescriptions["image/png"] = "Portable Network Graphics (PNG)"

        mimeDescriptions["video/h261"] = "H.261"
        mimeDescriptions["video/h263"] = "H.263"
        mimeDescriptions["video/h264"] = "H.264"
        mimeDescriptions["video/jpeg"] = "JPGVideo"
        mimeDescriptions["video/x-m4v"] = "M4v"
        mimeDescriptions["video/x-ms-wm"] = "Microsoft Windows Media"
        mimeDescriptions["video/x-ms-wmv"] = "Microsoft Windows Media Video"
        mimeDescriptions["video/mpeg"] = "MPEG Video"
        mimeDescriptions["video/mp4"] = "MPEG-4 Video"
        mimeDescriptions["video/webm"] = "Open Web Media Project - Video"
        mimeDescriptions["video/x-msvideo"] = "Audio Video Interleave(AVI)"

        mimeDescriptions["audio/x-ms-wma"] = "Microsoft Windows Media Audio"
        mimeDescriptions["audio/webm"] = "Open Web Media Project - Audio"
        mimeDescriptions["audio/x-wav"] = "Waveform Audio File Format (WAV)"
        mimeDescriptions["audio/x-aac"] = "Advanced Audio Coding (AAC)"

        mimeDescriptions["application/mp4"] = "MPEG4"
        mimeDescriptions["application/vnd.apple.mpegurl"] = "Multimedia Playlist Unicode"
        mimeDescriptions["application/vnd.rn-realmedia"] = "RealMedia"

        mimeDescriptions["application/x-rar-compressed"] = "RAR Archive"
        mimeDescriptions["application/zip"] = "Zip Archive"
        mimeDescriptions["application/x-7z-compressed"] = "7-Zip"
    }

    /**
     * Without a fragment manager the method returns and no dialog is shown.
     */
    fun showNoApplicationDialog(context: PermissionContextWrapper, filename: String?, mimeType: String?) {
        val fm = context.fragmentManager ?: return
        val builder = ConfirmDialog.MessageDialog(context)
        // A null type shows "-". "application/pdf" shows "Adobe Portable Document Format". A type
        // missing from the table, such as "image/jpeg", is shown as written.
        val mime = if (mimeType == null) "-" else mimeDescriptions[mimeType] ?: mimeType
        // The MIME label and the filename fill the string resource's arguments in that order.
        val text = context.getString(R.string.message_no_application_for, mime, filename)
        // The formatted text is parsed as HTML. FROM_HTML_MODE_LEGACY is needed on API 24 and
        // later, where the one-argument form is deprecated.
        builder.setMessageText(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        else Html.fromHtml(text))
        // The OK label comes from TermsManager instead of directly from resources.
        builder.setPositiveButton(TermsManager.getInstance(context).getText(context, R.string.ok));
        builder.show(fm)
    }
}
