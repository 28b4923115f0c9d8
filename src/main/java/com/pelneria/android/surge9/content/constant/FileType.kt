package com.pelneria.android.surge9.content.constant

/** Kind of a downloadable media file; stored by name in media_download.file_type. */
enum class FileType {
    Audio,
    Video,
    Image,
    Document,
    Other,
    // the media type names the media-URL list also sends (see MediaType)
    Pdf, Course, Web, Mentor, Interactive
}
