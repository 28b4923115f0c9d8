/*
 * Chooses an icon resource id for a Resource. resourceIcon decides most cases from the resource's
 * media type alone. Only the Other type goes to otherResourceIcon, which finds the locally stored
 * media file, takes its file extension, asks Android's MimeTypeMap for the MIME type and looks
 * that up in a table filled once when the object initializes. Whenever a step yields nothing (no
 * media, no local file, unknown MIME type, or a type missing from the table), the generic document
 * icon is returned.
 */
package app.coaching.quiz.ui

import android.content.Context
import android.webkit.MimeTypeMap
import com.pelneria.android.surge9.script.data.constant.MediaType
import com.pelneria.android.surge9.script.data.model.Resource
import com.swissvbs.asco.reinforce.R
import file.provider.FileProviderHelper
import net.rentarex.CollectionUtils
import java.util.Locale

/**
 * Maps a [Resource] to the proper icon drawable, depending of the type of the resource.
 */
object ResourceIconMapper {

    /**
     * MIME type to icon id, holding a mix of drawable and mipmap ids; it is only read after init
     * fills it, so lookups never modify it.
     */
    private val iconsByMimeType = HashMap<String, Int>()

    /**
     * Several MIME types share one icon: both OpenDocument and Microsoft spreadsheet types map to
     * the excel icon, and presentation types map to the power point icon.
     */
    init {
        // Audio contentTypes
        iconsByMimeType["application/ogg"] = R.drawable.ic_play_resource_darkgrey_31x25dp
        iconsByMimeType["application/x-flac"] = R.drawable.ic_play_resource_darkgrey_31x25dp
        iconsByMimeType["audio/x-ms-wma"] = R.drawable.ic_play_resource_darkgrey_31x25dp
        iconsByMimeType["audio/webm"] = R.drawable.ic_play_resource_darkgrey_31x25dp
        iconsByMimeType["audio/x-wav"] = R.drawable.ic_play_resource_darkgrey_31x25dp
        iconsByMimeType["audio/x-aac"] = R.drawable.ic_play_resource_darkgrey_31x25dp

        // PDF contentTypes
        iconsByMimeType["application/pdf"] = R.mipmap.ic_question_resource_view_pdf

        // Presentation contentTypes
        iconsByMimeType["application/vnd.stardivision.impress"] = R.mipmap.ic_question_resource_view_power_point
        iconsByMimeType["application/vnd.sun.xml.impress"] = R.mipmap.ic_question_resource_view_power_point
        iconsByMimeType["application/vnd.sun.xml.impress.template"] = R.mipmap.ic_question_resource_view_power_point
        iconsByMimeType["application/x-kpresenter"] = R.mipmap.ic_question_resource_view_power_point
        iconsByMimeType["application/vnd.oasis.opendocument.presentation"] = R.mipmap.ic_question_resource_view_power_point

        // Calc contentType
        iconsByMimeType["application/vnd.oasis.opendocument.spreadsheet"] = R.mipmap.ic_question_resource_view_excel
        iconsByMimeType["application/vnd.oasis.opendocument.spreadsheet-template"] = R.mipmap.ic_question_resource_view_excel
        iconsByMimeType["application/vnd.stardivision.calc"] = R.mipmap.ic_question_resource_view_excel
        iconsByMimeType["application/vnd.sun.xml.calc"] = R.mipmap.ic_question_resource_view_excel
        iconsByMimeType["application/vnd.sun.xml.calc.template"] = R.mipmap.ic_question_resource_view_excel
        iconsByMimeType["application/x-kspread"] = R.mipmap.ic_question_resource_view_excel

        // Video contentTypes
        iconsByMimeType["application/x-quicktimeplayer"] = R.drawable.ic_play_resource_red_31x25dp
        iconsByMimeType["application/x-shockwave-flash"] = R.drawable.ic_play_resource_red_31x25dp
        iconsByMimeType["video/h261"] = R.drawable.ic_play_resource_red_31x25dp
        iconsByMimeType["video/h263"] = R.drawable.ic_play_resource_red_31x25dp
        iconsByMimeType["video/h264"] = R.drawable.ic_play_resource_red_31x25dp
        iconsByMimeType["video/jpeg"] = R.drawable.ic_play_resource_red_31x25dp
        iconsByMimeType["video/x-m4v"] = R.drawable.ic_play_resource_red_31x25dp
        iconsByMimeType["video/x-ms-wm"] = R.drawable.ic_play_resource_red_31x25dp
        iconsByMimeType["video/x-ms-wmv"] = R.drawable.ic_play_resource_red_31x25dp
        iconsByMimeType["video/mpeg"] = R.drawable.ic_play_resource_red_31x25dp
        iconsByMimeType["video/mp4"] = R.drawable.ic_play_resource_red_31x25dp
        iconsByMimeType["video/webm"] = R.drawable.ic_play_resource_red_31x25dp
        iconsByMimeType["video/x-msvideo"] = R.drawable.ic_play_resource_red_31x25dp
        iconsByMimeType["application/mp4"] = R.drawable.ic_play_resource_red_31x25dp

        // Word contentTypes
        iconsByMimeType["application/msword"] = R.mipmap.ic_question_resource_view_word
        iconsByMimeType["application/vnd.openxmlformats-officedocument.wordprocessingml.document"] = R.mipmap.ic_question_resource_view_word
        iconsByMimeType["application/vnd.openxmlformats-officedocument.wordprocessingml.template"] = R.mipmap.ic_question_resource_view_word

        // OfficeDocuments contentTypes
        iconsByMimeType["application/vnd.ms-excel"] = R.mipmap.ic_question_resource_view_excel
        iconsByMimeType["application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"] = R.mipmap.ic_question_resource_view_excel
        iconsByMimeType["application/vnd.openxmlformats-officedocument.spreadsheetml.template"] = R.mipmap.ic_question_resource_view_excel
        iconsByMimeType["application/vnd.ms-powerpoint"] = R.mipmap.ic_question_resource_view_power_point
        iconsByMimeType["application/vnd.openxmlformats-officedocument.presentationml.presentation"] = R.mipmap.ic_question_resource_view_power_point
        iconsByMimeType["application/vnd.openxmlformats-officedocument.presentationml.template"] = R.mipmap.ic_question_resource_view_power_point
        iconsByMimeType["application/vnd.openxmlformats-officedocument.presentationml.slideshow"] = R.mipmap.ic_question_resource_view_power_point
    }

    /**
     * Get the resource icon.
     *
     * @param resource the resource
     * @param context the current context
     * @return the icon
     */
    @JvmStatic
    fun resourceIcon(resource: Resource, showcaseId: Long, context: Context): Int {
        // Fixed icons for Pdf, Audio, Interactive and Video; any type not named here gets the
        // document icon without touching the file system.
        return when (resource.type) {
            MediaType.Pdf -> R.mipmap.ic_question_resource_view_pdf
            MediaType.Audio, MediaType.Interactive -> R.drawable.ic_play_resource_darkgrey_31x25dp
            MediaType.Video -> R.drawable.ic_play_resource_red_31x25dp
            MediaType.Other -> otherResourceIcon(resource, showcaseId, context)
            else -> R.mipmap.ic_question_resource_view_doc
        }
    }

    private fun otherResourceIcon(resource: Resource, showcaseId: Long, context: Context): Int {
        // A resource without media has no file to inspect, so it falls back to the document icon.
        val media = resource.media ?: return R.mipmap.ic_question_resource_view_doc
        // A null result here means no local copy is found, which also leads to the document icon.
        val localMediaFile = FileProviderHelper.getLocalMediaFile(context, showcaseId, media)
        return (if (localMediaFile != null) {
            val extension = CollectionUtils.getFileExtension(localMediaFile)
            // Lowercasing with a fixed English locale keeps the result independent of the device
            // language; for example an extension "PPTX" becomes "pptx", which MimeTypeMap resolves
            // to the OpenXML presentation type and so to the power point icon.
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase(Locale.ENGLISH))
            // A null MIME type is replaced before the lookup so get always receives a non-null
            // key; a miss yields null and the elvis operator below supplies the document icon.
            val id = iconsByMimeType.get(mimeType ?: "")
            id
        } else {
            null
        }) ?: R.mipmap.ic_question_resource_view_doc
    }
}
