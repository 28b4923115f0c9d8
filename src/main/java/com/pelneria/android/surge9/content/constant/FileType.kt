/*
 * Plain enum of file kinds, with Other for any file not listed.
 */
package com.pelneria.android.surge9.content.constant

/** Kind of a downloadable media file; stored by name in media_download.file_type. */
enum class FileType {
    Audio,
    Video,
    Image,
    Document,
    Other
}
