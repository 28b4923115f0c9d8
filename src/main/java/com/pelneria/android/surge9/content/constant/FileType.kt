package com.pelneria.android.surge9.content.constant

/** Kind of a downloadable media file; stored by name in media_download.file_type. */
enum class FileType {
    Audio,
    Video,
    Image,
    Document,
    Other,
    // the names the backend's file infos carry besides the ones above
    Pdf, Course, Web, Mentor, Interactive
}
